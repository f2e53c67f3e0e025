package lib;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import moi.gui.WindowUtilites;
import moi.variables.Globals;

//-----------------------------------------------------------------------------
public class ProgressBarFrame extends JInternalFrame implements ActionListener{
	
		private JProgressBar progressBar;
		private JLabel label = null;
		private int min;
		private int max;
		private int value = 0;
		private boolean canceled = false;
		
		private Timer timer;
		
		private boolean canCancel;
	
		//-------------------------------------------------------------------------
		/**
		 * Constructor
		 */
		//---------
		public ProgressBarFrame(int min, int max, boolean showText, boolean canCancel){
			// Building the frame also shows it, starts the one-second timer and adds it to
			// Globals.desktopPane, which must already be set.
			super("ProgressFrame");
			
			this.min = min;
			this.max = max;
			this.canCancel = canCancel;
			setResizable(false);
			
			// Setup the layout used for the main panel
			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			// Set the content pane to the layout
			getContentPane().setLayout(gridbag);
			
			c.gridheight = 1;
			c.ipadx = 20;
			c.ipady = 0;
			c.anchor = GridBagConstraints.NORTH;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(1,1,1,1);
			c.gridwidth = GridBagConstraints.REMAINDER;
			// Orientation 0 is horizontal. The bar starts at min, but the value field starts at 0,
			// so updateProgressBar counts from 0 whatever min is.
			progressBar = new JProgressBar(0,min,max);
			gridbag.setConstraints(progressBar,c);
			getContentPane().add(progressBar);
			
			if(showText) {
				c.gridwidth = GridBagConstraints.REMAINDER;
				label = new JLabel("");
				gridbag.setConstraints(label,c);
				getContentPane().add(label);
			}
			
			// This is the inner panel that holds the cancel button
			JPanel innerPanel = new JPanel();
			innerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(innerPanel);

			// Create the cancel button
			JButton cancel = new JButton("Cancel");
			// Add the action listener
			cancel.addActionListener(
				new ActionListener(){
					public void actionPerformed(ActionEvent e){
						cancelPressed();
					}
				});
			// Add the cancel button to the panel
			innerPanel.add(cancel);

			// Add the inner panel to the content pane
			c.gridwidth = GridBagConstraints.REMAINDER;
			gridbag.setConstraints(innerPanel,c);
			getContentPane().add(innerPanel);		
			
			pack();
			
			// Size and position the window
			setSize(new Dimension(300, 150));
			WindowUtilites.centerWindow(this);
			
			// Make the window visible
			setVisible(true);
			
			// Set the frame so that it can not be closed
			setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
			
			// Add the tiemr to check for tasks being done, firing every second
			timer = new Timer(1000, this);
			// Start the timer
			timer.start();
			
			// Add the progress frame to the modal layer
			Globals.desktopPane.add(this, JLayeredPane.MODAL_LAYER);		
		}//-- end Constructor -------------------------------------------------------

		//------------------------------------------------------------------------
		/**
		 * Handles the cancel button being pressed
		 */
		//-----
		private void cancelPressed(){
			// This only records the request. The running task must poll isCanceled and stop
			// itself.
			canceled = true;
		} //-- end cancelPressed() --------------------------------------------------
		
		//------------------------------------------------------------------------
		//-----
		public boolean isCanceled(){
			return canceled;
		} //-- end isCanceled ------------------------------------------------------

		//------------------------------------------------------------------------
		//-----
		public void updateProgressBar(){
			// Each call advances the count by one. The timer stops only when the count reaches max
			// exactly.
			value = value + 1;
			progressBar.requestFocus();
			progressBar.setValue(value);
		} //-- end updateProgressBar() -----------------------------------------------

		//------------------------------------------------------------------------
		//-----
		public void setText(String text){
			// label exists only when showText was true. Otherwise the text is dropped.
			if(label != null) {
				label.requestFocus();
				label.setText(text);
			}
		} //-- end setText() -----------------------------------------------
		
		//------------------------------------------------------------------------
		//-----
		public void setValue(int value){
			// Replaces the count that updateProgressBar advances. A value past max never equals
			// max, so the timer keeps running.
			this.value = value;
			progressBar.setValue(value);
		} //-- end setValue() -----------------------------------------------
		
		//-------------------------------------------------------------------------
		//-----
		public void actionPerformed(ActionEvent e){
			// Schedule the timer check on the swing thread
			SwingUtilities.invokeLater(new Update());			
		} //-- end actionPerformed() -------------------------------------------------				
		
		//-------------------------------------------------------------------------
		/**
		 * Stops the timer once the task is cancelled or has reached the maximum
		 */
		//-----
		class Update implements Runnable{
			/**
			 * Runs on the Swing thread via invokeLater. It stops the timer on cancel or when value
			 * equals max, and neither closes nor hides the frame.
			 */
			public void run(){
				if(!isCanceled()){
					if(value == max) {
						timer.stop();
					}
				}else{
					timer.stop();
				}
			}
		}
}//-- end ProgressBarFrame -------------------------------------------------------
