/*
 * Lets the user adjust the display range (min and max thresholds) and the linear or log scaling of
 * the image in the topmost image processing window. On construction, and again whenever this frame
 * is activated, it reads that window's ImageInfo and keeps a clone as origImageInfo. It then loads
 * the min, max and scaling into the two text fields, the radio buttons and the AdjustImageControl.
 * Entered thresholds are validated and passed to the control, while the radio buttons change
 * isItLinear and rebuild the image. Auto and Reset both start from a fresh clone of origImageInfo
 * and write the resulting min and max back into both text fields and the control.
 */
package moi.gui.windows;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import lib.GraphicsUtilities;

import moi.controls.LabelTextFieldPanel;
import moi.gui.WindowUtilites;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.ip.filters.AutoFilter;
import moi.variables.Globals;

public class AdjustImageFrame
	extends JInternalFrame
{
	//Private Variables
	private ImageInfo origImageInfo;
	/**
	 * Target window for every adjustment; activateFrameItems replaces it when another image window
	 * is on top, so all later button and field actions apply to that window instead.
	 */
	private ImageProcessingFrame imageProcessingFrame;
	/**
	 * Text field for the max threshold; it is stacked above the control, matching the control's
	 * upper end.
	 */
	private LabelTextFieldPanel upperThresholdLabelTextFieldPanel;
	private LabelTextFieldPanel lowerThresholdLabelTextFieldPanel;
	/**
	 * Its getMinThreshold and getMaxThreshold supply the current range used to validate typed
	 * values and to restore a field's text when input is rejected.
	 */
	private AdjustImageControl adjustImageControl;
	private JRadioButton linearRadioButton;
	private JRadioButton logRadioButton;

	//Constructors
	/**
	 * Creates and initializes the frame
	 */
	public AdjustImageFrame()
	{
		// The JInternalFrame arguments make the frame non-resizable and closable.
		super("Adjust Image", false, true);
		if (System.getProperty("os.name").equals("Mac OS X"))
		{
			GraphicsUtilities.disableDoubleBuffering(this);
		}
		setResizable(false);
		setVisible(true);
		setSize(new Dimension(100, 300));
		// May be null when no image window is open; then no ImageInfo or baseline clone is taken.
		imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
		ImageInfo imageInfo = null;
		if (imageProcessingFrame != null)
		{
			imageInfo = imageProcessingFrame.getImageInfo();
			try
			{
				// The clone is the baseline that Auto and Reset restart from; the live imageInfo
				// is what the radio buttons edit in place.
				origImageInfo = (ImageInfo)imageInfo.clone();
			}
			catch (CloneNotSupportedException e1)
			{
			}
		}
		getContentPane().setLayout(new FlowLayout());
		JPanel controlPanel = new JPanel();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		controlPanel.setLayout(gridbag);
		c.gridheight = 1;
		c.ipadx = 7;
		c.ipady = 0;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(1, 1, 1, 1);
		// REMAINDER makes each component end its row, so the parts stack vertically: Max field,
		// control, Min field, radio buttons, then the Auto/Reset buttons.
		c.gridwidth = GridBagConstraints.REMAINDER;
		upperThresholdLabelTextFieldPanel = new LabelTextFieldPanel("Max:", 10);
		gridbag.setConstraints(upperThresholdLabelTextFieldPanel, c);
		controlPanel.add(upperThresholdLabelTextFieldPanel);
		upperThresholdLabelTextFieldPanel.setText(Integer.toString(imageInfo.max));
		// The control starts with the image's current range, the same values shown in the two
		// fields.
		adjustImageControl =
			new AdjustImageControl(imageProcessingFrame, imageInfo.min, imageInfo.max);
		gridbag.setConstraints(adjustImageControl, c);
		controlPanel.add(adjustImageControl);
		lowerThresholdLabelTextFieldPanel = new LabelTextFieldPanel("Min:", 10);
		gridbag.setConstraints(lowerThresholdLabelTextFieldPanel, c);
		controlPanel.add(lowerThresholdLabelTextFieldPanel);
		lowerThresholdLabelTextFieldPanel.setText(Integer.toString(imageInfo.min));
		JPanel radioButtonPanel = new JPanel();
		radioButtonPanel.setLayout(new FlowLayout());
		ButtonGroup group = new ButtonGroup();
		linearRadioButton = new JRadioButton("Linear", true);
		group.add(linearRadioButton);
		radioButtonPanel.add(linearRadioButton);
		logRadioButton = new JRadioButton("Log");
		group.add(logRadioButton);
		radioButtonPanel.add(logRadioButton);
		gridbag.setConstraints(radioButtonPanel, c);
		controlPanel.add(radioButtonPanel);
		// Overrides the default Linear selection so the buttons match the image's current scaling.
		if (imageInfo.isItLinear)
		{
			linearRadioButton.setSelected(true);
		}
		else
		{
			logRadioButton.setSelected(true);
		}
		// A text field fires its ActionListener when Enter is pressed, so a typed value is applied
		// only on Enter.
		upperThresholdLabelTextFieldPanel.getTextField().addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				setUpperThreshold();
			}
		});
		lowerThresholdLabelTextFieldPanel.getTextField().addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				setLowerThreshold();
			}
		});
		linearRadioButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				linearPressed();
			}

		});
		logRadioButton.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				logPressed();
			}

		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		JButton autoButton = new JButton("Auto");
		// Queues autoPressed as a later event on the event dispatch thread instead of running it
		// inside the click handler itself.
		autoButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Runnable runAutoAsync = new Runnable()
				{
					public void run()
					{
						autoPressed();
					}
				};
				SwingUtilities.invokeLater(runAutoAsync);
			}
		});
		buttonPanel.add(autoButton);
		c.gridwidth = GridBagConstraints.REMAINDER;
		JButton reset = new JButton("Reset");
		reset.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Runnable runResetAsync = new Runnable()
				{
					public void run()
					{
						resetPressed();
					}
				};
				SwingUtilities.invokeLater(runResetAsync);
			}
		});
		buttonPanel.add(reset);
		gridbag.setConstraints(buttonPanel, c);
		controlPanel.add(buttonPanel);
		getContentPane().add(controlPanel);
		// pack resizes the frame to its components' preferred sizes, replacing the 100 by 300 size
		// set earlier.
		pack();
		this.addInternalFrameListener(new InternalFrameListener()
		{
			public void internalFrameActivated(InternalFrameEvent e)
			{
				// Re-syncs all controls each time this frame gains focus, so they follow whichever
				// image window is on top.
				activateFrameItems();
			}
			public void internalFrameClosed(InternalFrameEvent e)
			{
				System.gc();
			}
			public void internalFrameClosing(InternalFrameEvent e)
			{
			}
			public void internalFrameDeactivated(InternalFrameEvent e)
			{
			}
			public void internalFrameDeiconified(InternalFrameEvent e)
			{
			}
			public void internalFrameIconified(InternalFrameEvent e)
			{
			}
			public void internalFrameOpened(InternalFrameEvent e)
			{
			}
		});
	}
	/**
	 * After normal drag handling, a frame moved to, say, y = -15 is put back at y = 0 with its x,
	 * width and height unchanged.
	 */
	public void processMouseMotionEvent(MouseEvent me)
	{
		super.processMouseMotionEvent(me);
		// Keep the title bar from being dragged above the top edge
		if (getY() < 0)
		{
			reshape(getX(), 0, getWidth(), getHeight());
		}
	}

	//Public methods
	public void activateFrameItems()
	{
		// Sync the controls with the top image processing frame
		ImageProcessingFrame topImageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
		// With no image window open, the fields, buttons and control keep their previous values.
		if (topImageProcessingFrame != null)
		{
			imageProcessingFrame = topImageProcessingFrame;
			ImageInfo imageInfo = null;
			if (imageProcessingFrame != null)
			{
				imageInfo = imageProcessingFrame.getImageInfo();
				try
				{
					// Replaces the baseline, so Reset returns to the image's state at the last
					// activation rather than at construction.
					origImageInfo = (ImageInfo)imageInfo.clone();
				}
				catch (CloneNotSupportedException e)
				{
				}
				upperThresholdLabelTextFieldPanel.setText(Integer.toString(imageInfo.max));
				lowerThresholdLabelTextFieldPanel.setText(Integer.toString(imageInfo.min));
				if (imageInfo.isItLinear)
				{
					linearRadioButton.setSelected(true);
				}
				else
				{
					logRadioButton.setSelected(true);
				}
				// Points the control at the new window and its range, so later threshold changes
				// affect that window.
				adjustImageControl.activateAdjustImageControl(imageProcessingFrame, imageInfo.min,
					imageInfo.max);
			}
		}
	}

	//Protected methods
	protected void linearPressed()
	{
		// Changes the frame's live ImageInfo in place and rebuilds the image; the thresholds stay
		// as they are.
		ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
		imageInfo.isItLinear = true;
		ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);
		adjustImageControl.repaint();
	}
	protected void logPressed()
	{
		ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
		imageInfo.isItLinear = false;
		ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);
		adjustImageControl.repaint();
	}

	/*
	 * Called if the auto button is pressed
	 */
	protected void autoPressed()
	{
		ImageInfo imageInfo = null;
		try
		{
			// Starting from a clone of the baseline makes the result independent of earlier manual
			// edits and keeps the baseline itself unchanged.
			imageInfo = (ImageInfo)origImageInfo.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}
		imageProcessingFrame.setImageInfo(imageInfo);
		boolean isItLinear = linearRadioButton.isSelected();
		// The filter uses the scaling currently selected by the radio buttons.
		AutoFilter autoFilter = new AutoFilter(imageProcessingFrame, isItLinear);
		autoFilter.filterImage();
		// The fields and control are filled from the window's ImageInfo as it stands after
		// filtering.
		imageInfo = imageProcessingFrame.getImageInfo();
		lowerThresholdLabelTextFieldPanel.getTextField().setText(Integer.toString(imageInfo.min));
		upperThresholdLabelTextFieldPanel.getTextField().setText(Integer.toString(imageInfo.max));
		adjustImageControl.updateControlToMatchAutoAdjustedImage(imageInfo.min, imageInfo.max);
		// Marks the image as changed; Reset clears this flag again.
		imageProcessingFrame.setDirty(true);
	}

	/*
	 * Called if the reset button is pressed.
	 */
	protected void resetPressed()
	{
		ImageInfo imageInfo = null;
		try
		{
			// A clone is used so the baseline remains intact for later Auto or Reset presses.
			imageInfo = (ImageInfo)origImageInfo.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}
		ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);
		lowerThresholdLabelTextFieldPanel.getTextField().setText(Integer.toString(imageInfo.min));
		upperThresholdLabelTextFieldPanel.getTextField().setText(Integer.toString(imageInfo.max));
		adjustImageControl.updateControlToMatchAutoAdjustedImage(imageInfo.min, imageInfo.max);
		// Restores the radio buttons as well, since Linear or Log may have been switched since the
		// baseline was taken.
		if (imageInfo.isItLinear)
		{
			linearRadioButton.setSelected(true);
		}
		else
		{
			logRadioButton.setSelected(true);
		}
		// The image now matches its baseline, so it is marked unchanged.
		imageProcessingFrame.setDirty(false);
	}

	/**
	 * Called when a value is entered in the max text field
	 */
	public void setUpperThreshold()
	{
		int min = adjustImageControl.getMinThreshold();
		int max = adjustImageControl.getMaxThreshold();
		String text = upperThresholdLabelTextFieldPanel.getText();
		Integer integer = null;
		try
		{
			// Parses the text as a decimal integer; empty text, decimals or surrounding spaces
			// throw NumberFormatException.
			integer = new Integer(text);
		}
		catch (NumberFormatException numberFormatException)
		{
			JOptionPane.showMessageDialog(Globals.applicationFrame, "Not a valid integer value!");
			upperThresholdLabelTextFieldPanel.setText(Integer.toString(max));
			return;
		}
		int testValue = integer.intValue();
		// A value equal to min is accepted, so min and max may coincide.
		if (testValue < min)
		{
			JOptionPane.showMessageDialog(Globals.applicationFrame,
				"Max value must be greater than min value!");
			upperThresholdLabelTextFieldPanel.setText(Integer.toString(max));
			return;
		}
		// The ceiling is 255 for 8-bit images and 2^(bitDepth-1)-1 otherwise: 16 bits gives 32767,
		// and 32 bits gives 1<<31, which wraps to Integer.MIN_VALUE, minus 1 wraps again to
		// 2147483647.
		int maxValue = 0xFF;
		if (origImageInfo.bitDepth != 8)
		{
			// Allow for the sign bit
			maxValue = (1 << (origImageInfo.bitDepth - 1)) - 1;
		}
		if (testValue > maxValue)
		{
			JOptionPane.showMessageDialog(Globals.applicationFrame,
				"Max value must be less than or equal to " + maxValue + "!");
			upperThresholdLabelTextFieldPanel.setText(Integer.toString(max));
			return;
		}
		// Reached only when the value parses and lies between min and the bit-depth ceiling.
		adjustImageControl.setMaxThreshold(testValue);
	}

	/**
	 * Called when a value is entered in the min text field
	 */
	public void setLowerThreshold()
	{
		int min = adjustImageControl.getMinThreshold();
		int max = adjustImageControl.getMaxThreshold();
		String text = lowerThresholdLabelTextFieldPanel.getText();
		Integer integer = null;
		try
		{
			integer = new Integer(text);
		}
		catch (NumberFormatException numberFormatException)
		{
			JOptionPane.showMessageDialog(Globals.applicationFrame, "Not a valid integer value!");
			lowerThresholdLabelTextFieldPanel.setText(Integer.toString(min));
			return;
		}
		int testValue = integer.intValue();
		// A value equal to max is accepted; only a value above it is rejected.
		if (testValue > max)
		{
			JOptionPane.showMessageDialog(Globals.applicationFrame,
				"Min value must be less than max value!");
			lowerThresholdLabelTextFieldPanel.setText(Integer.toString(min));
			return;
		}
		// Negative minimums are rejected whatever the bit depth.
		if (testValue < 0)
		{
			JOptionPane.showMessageDialog(Globals.applicationFrame,
				"Min value must be greater than or equal to 0!");
			lowerThresholdLabelTextFieldPanel.setText(Integer.toString(min));
			return;
		}
		adjustImageControl.setMinThreshold(testValue);
	}
}
