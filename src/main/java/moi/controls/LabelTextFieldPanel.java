/*
 * A panel that lays out a right-aligned label followed by a text field of the given column width,
 * and passes text reads and writes through to that field.
 */
package moi.controls;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class LabelTextFieldPanel extends JPanel {
	private JTextField	textField;

	public LabelTextFieldPanel(String theLabelString, int columns) {

		setLayout(new FlowLayout());

		JLabel	label= new JLabel(theLabelString, SwingConstants.RIGHT);

		add(label);
		textField= new JTextField(columns);
		add(textField);

	}

	public JTextField getTextField() {
		return textField;
	}

	public String getText() {
		return textField.getText();
	}

	public void setText(String text) {
		textField.setText(text);
	}
}
