/*
 * A modal dialog that shows the about image, the application name with Globals.version, and an OK
 * button that closes it. The dialog is modal and the constructor makes it visible, so constructing
 * it blocks until the dialog is closed.
 */
package moi.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import moi.gui.WindowUtilites;
import moi.variables.Globals;
import moi.variables.Resources;

public class AboutDialog extends JDialog {

    public AboutDialog() {
        super(Globals.applicationFrame, "About MicroObservatory Image", true);
        setResizable(false);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JLabel(new ImageIcon(Resources.aboutImage)), BorderLayout.NORTH);
        getContentPane().add(new JLabel("MicroObservatory Image " + Globals.version, JLabel.CENTER),
                             BorderLayout.CENTER);

        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    setVisible(false);
                    dispose();
                }});
        innerPanel.add(ok);
        getContentPane().add(innerPanel, BorderLayout.SOUTH);
        pack();

        WindowUtilites.centerWindow(this);

        // This call must come last: the dialog is packed and centred first, and this call does not
        // return until the dialog is closed.
        setVisible(true);
    }
}
