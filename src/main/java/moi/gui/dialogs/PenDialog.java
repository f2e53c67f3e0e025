/*
 * Shows a modal dialog for choosing the pen size (1 to 5) and the pen color. The committed
 * settings live in static fields, so they persist across dialog instances and other code reads
 * them through the static getters. A color picked in PenColorControl is held as a pending value;
 * OK commits it together with the chosen size, and Cancel throws it away.
 */
package moi.gui.dialogs;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import moi.controls.LabelComboBoxPanel;
import moi.gui.WindowUtilites;
import moi.variables.Globals;

public class PenDialog extends JDialog  {
    private LabelComboBoxPanel penSizeComboBoxPanel;
    /**
     * The committed pen size, which is always one of the combo box values 1 to 5.
     */
    private static int currentPenSize = 1;
    private static Color currentColor = Color.blue;
    /**
     * The pending color set by the color patch. It equals currentColor except while the dialog is
     * open after a pick.
     */
    private static Color newColor = currentColor;

    public PenDialog() {
        super(Globals.applicationFrame, "Pen Dialog", true);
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

        // Pen size
        c.gridwidth = 2;
        penSizeComboBoxPanel = new LabelComboBoxPanel("Pen Size:");
        gridbag.setConstraints(penSizeComboBoxPanel, c);
        getContentPane().add(penSizeComboBoxPanel);
        // Items are strings, so okPressed parses the selected item back to an int.
        for (int i = 1; i <= 5; i++) {
            penSizeComboBoxPanel.addItem(Integer.toString(i));
        }
        // The current size preselects its matching item, so reopening the dialog shows the last
        // committed size.
        penSizeComboBoxPanel.setSelectedItem(Integer.toString(currentPenSize));

        // Pen color
        c.gridwidth = GridBagConstraints.REMAINDER;
        PenColorControl colorControl = new PenColorControl(this);
        gridbag.setConstraints(colorControl, c);
        getContentPane().add(colorControl);
                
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
        
        c.gridwidth = GridBagConstraints.REMAINDER;
        gridbag.setConstraints(innerPanel, c);
        getContentPane().add(innerPanel);
        pack();
        
        WindowUtilites.centerWindow(this);
        
        // The dialog is modal, so the constructor blocks here until OK or Cancel disposes it.
        setVisible(true);
    }


    public void cancelPressed() {
        // Resetting the pending color makes the next dialog start clean, and a later okPressed
        // will not commit a color picked in this cancelled session.
        newColor = currentColor;
        setVisible(false);
        dispose();
    }

    public void okPressed() {
        // The selected item, for example "3", is parsed to 3. The pending color is then committed
        // along with it.
        currentPenSize = Integer.valueOf((String) penSizeComboBoxPanel.getSelectedItem()).intValue();
        currentColor = newColor;
        setVisible(false);
        dispose();
    }

    public static int getCurrentPenSize() {
        return currentPenSize;
    }

    public static Color getCurrentColor() {
        return currentColor;
    }

    public static void setNewColor(Color color) {
        newColor = color;
    }
}
