/*
 * Displays the pen color as a clickable patch beside a label. Clicking the patch opens a color
 * chooser. A picked color is stored as PenDialog's pending color, and PenDialog commits it only if
 * its OK button is pressed.
 */
package moi.gui.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

class PenColorControl extends JPanel {
    
    public PenColorControl(PenDialog penDialog) {
        setSize(new Dimension(64, 64));
        setLayout(new FlowLayout());

        add(new JLabel("Color:", JLabel.RIGHT));
        // The patch starts from PenDialog's committed color, not from any pending one.
        add(new ColorPatch(this, PenDialog.getCurrentColor()));
    }

    static class ColorPatch extends JPanel {
        Color selectedColor;
        final PenColorControl penColorControl;
        
        public ColorPatch(PenColorControl control, Color color) {
            penColorControl = control;
            setBorder(BorderFactory.createEtchedBorder());
            setBackground(color);
            addMouseListener(new MouseAdapter() {
                    public void mousePressed(MouseEvent e) {
                        // The chooser opens on the patch's current background, and it returns null
                        // if the user cancels it.
                        selectedColor = JColorChooser.showDialog(ColorPatch.this,
                                                                 "Pick A Color", getBackground());
                        // A cancelled chooser leaves both the patch and the pending color
                        // unchanged.
                        if (selectedColor != null) {
                            setBackground(selectedColor);
                            repaint();
                            PenDialog.setNewColor(selectedColor);
                        }
                    }});
        }
    }
       
}
