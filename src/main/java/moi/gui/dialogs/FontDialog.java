/*
 * A modal dialog for choosing the font name, size, style and text colour. The choice is kept in
 * static fields, so later callers read it through getCurrentFont and getCurrentColor. The combo
 * boxes start at the current font. The pending colour is held in newColor, which setNewColor sets,
 * until OK copies it to currentColor or Cancel discards it. The constructor shows the dialog and,
 * because the dialog is modal, returns only after the dialog is closed.
 */
package moi.gui.dialogs;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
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

public class FontDialog extends JDialog  {
    private static final String[] STYLE_NAMES = { "Plain", "Bold", "Italic", "Bold Italic" };
    private static final int[] FONT_SIZES = { 9, 10, 12, 14, 18, 24, 36, 48, 72 };

    private LabelComboBoxPanel fontNameComboBoxPanel;
    private LabelComboBoxPanel fontSizeComboBoxPanel;
    private LabelComboBoxPanel fontStyleComboBoxPanel;
    /**
     * The field is shared by all instances, so the last confirmed font outlives the dialog that
     * chose it. Its starting value is 12-point plain Dialog.
     */
    private static Font currentFont = new Font("Dialog", Font.PLAIN, 12);
    private static Color currentColor = Color.red;
    /**
     * Holds the colour picked in the open dialog that has not yet been confirmed with OK.
     */
    private static Color newColor = currentColor;

    public FontDialog() {
        super(Globals.applicationFrame, "Font Dialog", true);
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
        // REMAINDER puts each added panel on its own row, so the controls stack in a single column
        // in the order they are added.
        c.gridwidth = GridBagConstraints.REMAINDER;

        // Font name
        fontNameComboBoxPanel = new LabelComboBoxPanel("Font:");
        String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        for (int i = 0; i < fontNames.length; i++) {
            fontNameComboBoxPanel.addItem(fontNames[i]);
        }
        // Selecting the family of the current font makes the dialog reopen on the last confirmed
        // choice.
        fontNameComboBoxPanel.setSelectedItem(currentFont.getFamily());
        gridbag.setConstraints(fontNameComboBoxPanel, c);
        getContentPane().add(fontNameComboBoxPanel);

        // Font size
        fontSizeComboBoxPanel = new LabelComboBoxPanel("Size:");
        for (int i = 0; i < FONT_SIZES.length; i++) {
            fontSizeComboBoxPanel.addItem(Integer.toString(FONT_SIZES[i]));
        }
        // Sizes are stored as strings, so the current size is matched as text; for example, 12 is
        // matched as "12".
        fontSizeComboBoxPanel.setSelectedItem(Integer.toString(currentFont.getSize()));
        gridbag.setConstraints(fontSizeComboBoxPanel, c);
        getContentPane().add(fontSizeComboBoxPanel);

        // Font style; the index is the style constant of java.awt.Font
        fontStyleComboBoxPanel = new LabelComboBoxPanel("Style:");
        for (int i = 0; i < STYLE_NAMES.length; i++) {
            fontStyleComboBoxPanel.addItem(STYLE_NAMES[i]);
        }
        fontStyleComboBoxPanel.setSelectedItem(STYLE_NAMES[currentFont.getStyle()]);
        gridbag.setConstraints(fontStyleComboBoxPanel, c);
        getContentPane().add(fontStyleComboBoxPanel);

        // Text color
        TextColorControl colorControl = new TextColorControl(this);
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
        
        gridbag.setConstraints(innerPanel, c);
        getContentPane().add(innerPanel);
        pack();
        
        WindowUtilites.centerWindow(this);
        
        setVisible(true);
    }


    public void cancelPressed() {
        // Cancel resets the pending colour, so a colour picked before cancelling does not carry
        // into the next OK.
        newColor = currentColor;
        setVisible(false);
        dispose();
    }

    public void okPressed() {
        int style = fontStyleComboBoxPanel.getComboBox().getSelectedIndex();
        // The size item is parsed back from its text, so "14" becomes 14.
        int size = Integer.valueOf((String) fontSizeComboBoxPanel.getSelectedItem()).intValue();
        // The style comes from the combo box index, so choosing Bold Italic gives 3, which equals
        // Font.BOLD | Font.ITALIC.
        currentFont = new Font((String) fontNameComboBoxPanel.getSelectedItem(), style, size);
        currentColor = newColor;
        setVisible(false);
        dispose();
    }

    public static Font getCurrentFont() {
        return currentFont;
    }

    public static Color getCurrentColor() {
        return currentColor;
    }

    public static void setNewColor(Color color) {
        newColor = color;
    }
}
