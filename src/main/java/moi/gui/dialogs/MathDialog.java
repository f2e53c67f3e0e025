/*
 * A modal dialog that asks for one integer and applies the operation given by its code to the
 * image of the given window, writing into a new window when the box is checked. The operation code
 * selects the title from MATH_OPERATION_STRINGS and is kept for okPressed. okPressed checks the
 * value, then hands the code, the value and the window to ImageProcessingUtilites.math. Invalid
 * input shows a message and keeps the dialog open. Cancel only closes the dialog.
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

import moi.controls.LabelTextFieldPanel;
import moi.gui.WindowUtilites;
import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageProcessingUtilites;
import moi.variables.Globals;
import moi.variables.ImageProcessingConstants;

public class MathDialog extends JDialog {
    private int operationCode;
    private ImageProcessingFrame imageProcessingFrame;
    private LabelTextFieldPanel valueLabelTextFieldPanel;
    private JCheckBox newWindowCheckBox;

    public MathDialog(int operationCode, ImageProcessingFrame imageProcessingFrame) {
        // operationCode indexes MATH_OPERATION_STRINGS directly, so it must lie within that array.
        super(Globals.applicationFrame, ImageProcessingConstants.MATH_OPERATION_STRINGS[operationCode], true);
        setResizable(false);

        this.operationCode = operationCode;
        this.imageProcessingFrame = imageProcessingFrame;

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        getContentPane().setLayout(gridbag);

        c.gridheight = 1;
        c.ipadx = 20;
        c.ipady = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(1, 1, 1, 1);

        // Value
        c.gridwidth = GridBagConstraints.REMAINDER;
        valueLabelTextFieldPanel = new LabelTextFieldPanel("Value:", 10);
        gridbag.setConstraints(valueLabelTextFieldPanel, c);
        getContentPane().add(valueLabelTextFieldPanel);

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
        Integer integer = null;
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. Input such as "4.5" or an empty
            // field fails to parse, and the dialog stays open.
            integer = new Integer(valueLabelTextFieldPanel.getText().trim());
        }
        catch (NumberFormatException numberFormatException) {
            JOptionPane.showMessageDialog(Globals.applicationFrame, "Not a valid integer value!");
            return;
        }
        int value = integer.intValue();
        // Zero is rejected only for DIVIDE; the other operations accept it.
        if (operationCode == ImageProcessingConstants.DIVIDE && value == 0) {
            JOptionPane.showMessageDialog(Globals.applicationFrame, "Divide by zero error.");
            return;
        }
        // The dialog is hidden before the operation runs and disposed after the operation returns.
        setVisible(false);
        ImageProcessingUtilites.math(operationCode, value, imageProcessingFrame, newWindowCheckBox.isSelected());
        dispose();
    }
}
