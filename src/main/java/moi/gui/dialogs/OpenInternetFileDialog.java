package moi.gui.dialogs;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import moi.controls.LabelTextFieldPanel;
import moi.gui.WindowUtilites;
import moi.io.OpenInternetFile;
import moi.variables.Globals;

public class OpenInternetFileDialog extends JDialog {
    /**
     * Receives the URL through dialogDismissed when OK is pressed.
     */
    private OpenInternetFile openInternetFile;
    private LabelTextFieldPanel urlLabelTextFieldPanel;

    /**
     * The dialog is modal and owned by the application frame, so setVisible(true) at the end
     * blocks until one of the buttons disposes it.
     */
    public OpenInternetFileDialog(OpenInternetFile openInternetFile) {
        super(Globals.applicationFrame, "Open image on internet", true);
        setResizable(false);

        this.openInternetFile = openInternetFile;
        
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        
        getContentPane().setLayout(gridbag);
        
        c.gridheight = 1;
        c.ipadx = 7;
        c.ipady = 0;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(1, 1, 1, 1);
        
        // REMAINDER ends the row, so the URL field spans the full width and the button panel below
        // starts a new row.
        c.gridwidth = GridBagConstraints.REMAINDER;
        urlLabelTextFieldPanel = new LabelTextFieldPanel("URL:", 45);
        gridbag.setConstraints(urlLabelTextFieldPanel, c);
        getContentPane().add(urlLabelTextFieldPanel);
        
        c.gridwidth = GridBagConstraints.REMAINDER;
        JPanel innerPanel = new JPanel();
        innerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        
        JButton pasted = new JButton("Paste");
        pasted.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent e) {
                    pasteFromClipboard(urlLabelTextFieldPanel.getTextField());
                    urlLabelTextFieldPanel.getTextField().requestFocus();
                }});
        // The Paste button is always created, but it is added only when the os.name property
        // equals exactly "Mac OS". On other systems it is never shown.
        if (System.getProperty("os.name").equals("Mac OS")) {
            innerPanel.add(pasted);
        }
        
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
        
        // Focus is requested before the dialog is shown, so typing can go straight into the URL
        // field.
        urlLabelTextFieldPanel.getTextField().requestFocus();
        
        WindowUtilites.centerWindow(this);
        
        setVisible(true);
    }


    public void cancelPressed() {
        setVisible(false);
        dispose();
    }

   
    public void okPressed() {
        setVisible(false);
        String urlString = urlLabelTextFieldPanel.getTextField().getText();
        if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
            urlString = "http://" + urlString;
        }
        openInternetFile.dialogDismissed(urlString);        
        dispose();
    }
    
   
    /**
     * Replaces the field's whole text with the clipboard's string content. An empty clipboard
     * leaves the field unchanged.
     */
    public void pasteFromClipboard(JTextField textField) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        if (clipboard != null) {
            Transferable content = clipboard.getContents(this);
            if (content != null) {
                try {
                    // Content with no string flavor makes getTransferData throw. The catch turns
                    // that into a beep instead of an error.
                    String dataString = (String) content.getTransferData(DataFlavor.stringFlavor);
                    textField.setText(dataString);
                }
                catch (Exception e) {
                    Toolkit.getDefaultToolkit().beep();
                }  
            }
        }        
    }
}
