/*
 * A modal dialog that picks two open image windows by file name and an arithmetic operation, then
 * runs ImageProcessingUtilites.imageCalculator on them, writing into a new window when the box is
 * checked. Both combo boxes list every image processing frame, and OK looks each selected name up
 * again through WindowUtilites. OK refuses images whose sizes differ and leaves the dialog open so
 * the choice can be changed. Cancel only closes the dialog.
 */
package moi.gui.dialogs;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import moi.controls.LabelComboBoxPanel;
import moi.gui.WindowUtilites;
import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.variables.Globals;
import moi.variables.ImageProcessingConstants;

public class ImageCalculatorDialog extends JDialog {
    private LabelComboBoxPanel firstImageComboBoxPanel;
    private LabelComboBoxPanel operationComboBoxPanel;
    private LabelComboBoxPanel secondImageComboBoxPanel;
    private JCheckBox newWindowCheckBox;

    public ImageCalculatorDialog() {
        super(Globals.applicationFrame, "Image Calculator", true);
        setResizable(false);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        getContentPane().setLayout(gridbag);

        c.gridheight = 1;
        c.ipadx = 20;
        c.ipady = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(1, 1, 1, 1);
        c.gridwidth = GridBagConstraints.REMAINDER;

        firstImageComboBoxPanel = new LabelComboBoxPanel("Image 1:");
        operationComboBoxPanel = new LabelComboBoxPanel("Operation:");
        secondImageComboBoxPanel = new LabelComboBoxPanel("Image 2:");

        // Frames are listed by file name, and OK turns each chosen name back into a frame by
        // looking up that name.
        ImageProcessingFrame[] imageProcessingFrames = WindowUtilites.getAllImageProcessingFrames();
        for (int i = 0; i < imageProcessingFrames.length; i++) {
            firstImageComboBoxPanel.addItem(imageProcessingFrames[i].getFileName());
            secondImageComboBoxPanel.addItem(imageProcessingFrames[i].getFileName());
        }
        // Preselects the second window so the two choices start on different images. This needs at
        // least two image windows, because the index must exist in the box.
        secondImageComboBoxPanel.getComboBox().setSelectedIndex(1);
        // The operation names come from MATH_OPERATION_STRINGS, and the chosen name, not its
        // index, is passed to imageCalculator.
        for (int i = 0; i < ImageProcessingConstants.MATH_OPERATION_STRINGS.length; i++) {
            operationComboBoxPanel.addItem(ImageProcessingConstants.MATH_OPERATION_STRINGS[i]);
        }

        gridbag.setConstraints(firstImageComboBoxPanel, c);
        getContentPane().add(firstImageComboBoxPanel);
        gridbag.setConstraints(operationComboBoxPanel, c);
        getContentPane().add(operationComboBoxPanel);
        gridbag.setConstraints(secondImageComboBoxPanel, c);
        getContentPane().add(secondImageComboBoxPanel);

        newWindowCheckBox = new JCheckBox("Create new window");
        gridbag.setConstraints(newWindowCheckBox, c);
        getContentPane().add(newWindowCheckBox);

        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    cancelPressed();
                }});
        innerPanel.add(cancel);

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    okPressed();
                }});
        innerPanel.add(ok);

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

    public void okPressed() {
        ImageProcessingFrame firstImageProcessingFrame =
            WindowUtilites.getImageProcessingFrameWithThisName((String) firstImageComboBoxPanel.getSelectedItem());
        ImageProcessingFrame secondImageProcessingFrame =
            WindowUtilites.getImageProcessingFrameWithThisName((String) secondImageComboBoxPanel.getSelectedItem());
        ImageInfo firstImageInfo = firstImageProcessingFrame.getImageInfo();
        ImageInfo secondImageInfo = secondImageProcessingFrame.getImageInfo();
        // Pixel-by-pixel arithmetic needs matching sizes, so 640 by 480 against 640 by 481 is
        // rejected with a message while the dialog stays open for another choice.
        if (firstImageInfo.imageWidth != secondImageInfo.imageWidth ||
            firstImageInfo.imageHeight != secondImageInfo.imageHeight) {
            JOptionPane.showMessageDialog(Globals.applicationFrame, "Both images must have the same width and height.");
            return;
        }
        // The dialog is hidden before the calculation runs and disposed only after the calculation
        // returns.
        setVisible(false);
        ImageProcessingUtilites.imageCalculator((String) operationComboBoxPanel.getSelectedItem(),
            firstImageProcessingFrame, secondImageProcessingFrame, newWindowCheckBox.isSelected());
        dispose();
    }
}
