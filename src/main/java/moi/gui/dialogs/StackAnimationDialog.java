/*
 * Modal dialog that edits a stack frame's animation speed. It shows the current frames per second
 * in a text field and, on OK, checks the entry and writes it back to the StackFrame; Cancel closes
 * without changes. Construction ends with setVisible(true), so the constructor returns only after
 * the dialog closes.
 */
package moi.gui.dialogs;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import moi.gui.WindowUtilites;
import moi.gui.windows.StackFrame;
import moi.variables.Globals;

public class StackAnimationDialog extends JDialog {
	private int dialogWidth	= 300;
	private int dialogHeight = 200;
	private StackFrame stackFrame;
	private JTextField framesPerSecondText;

	public StackAnimationDialog(StackFrame stackFrame) {		
		super(Globals.applicationFrame, "Stack Animation Settings", true);
		setResizable(false);
		this.stackFrame = stackFrame;
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(gridbag);
		c.gridheight = 1;
		c.ipadx = 20;
		c.ipady = 0;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(1,1,1,1);		// Insets.

		// Display the Frame per Second label
		c.gridwidth = 2;
		// The label spans two columns and the text field ends the row, so both sit on one line
		// above the buttons.
		JLabel label = new JLabel("Frame Per Second:");
		gridbag.setConstraints(label,c);
		getContentPane().add(label);

		// Frames per second TextField
		c.gridwidth = GridBagConstraints.REMAINDER;
		int framesPerSecond = stackFrame.getFramesPerSecond();
		framesPerSecondText = new JTextField(Integer.toString(framesPerSecond));
		gridbag.setConstraints(framesPerSecondText,c);
		getContentPane().add(framesPerSecondText);

		//  Display the buttons
		JPanel innerPanel = new JPanel();
		innerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(
			new ActionListener() {
	        	public void actionPerformed(ActionEvent e) { cancelPressed(); }
			});
		innerPanel.add(cancel);
		JButton ok = new JButton("OK");
		ok.addActionListener(
			new ActionListener() {
	        	public void actionPerformed(ActionEvent e) { okPressed(); }
			});
		innerPanel.add(ok);
		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(innerPanel, c);
		getContentPane().add(innerPanel);

		pack();
	    WindowUtilites.centerWindow(this);
		setVisible(true);
	}
	
	public void cancelPressed() {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Accepts only whole numbers from 1 to 24 inclusive. For example, 24 is stored, while 25, 0,
	 * an empty field or text with surrounding spaces shows a message and keeps the dialog open for
	 * another try.
	 */
	public void okPressed() {
		Integer integer = null;
	    try  {
			integer = new Integer(framesPerSecondText.getText());
		}
	    catch (NumberFormatException numberFormatException) {
			JOptionPane.showMessageDialog(Globals.applicationFrame, "Not a valid integer value for frames per second!");
			return;
		}
	    int testValue = integer.intValue();
	    if (testValue <= 0) {
	    	JOptionPane.showMessageDialog(Globals.applicationFrame, "Frames per second must be greater than zero.");
	    	return;
	    }
	    if (testValue > 24) {
	    	JOptionPane.showMessageDialog(Globals.applicationFrame, "Frames per second must be less than or equal to 24");
	    	return;
	    }
	    // The value reaches the stack frame only after every check has passed.
	    stackFrame.setFramesPerSecond(testValue);
	    setVisible(false);
	    dispose();
	}
	
	/**
	 * Reports a fixed 300 by 200 from dialogWidth and dialogHeight, not a size worked out from the
	 * layout.
	 */
	public Dimension preferredSize() {
		return new Dimension(dialogWidth, dialogHeight);
	}
}
