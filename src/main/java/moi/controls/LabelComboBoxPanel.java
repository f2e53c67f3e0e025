/*
 * Pairs a right-aligned text label with a combo box in a flow layout, and passes selection and
 * item calls straight through to that box; getComboBox exposes it for anything the wrappers do not
 * cover.
 */
package moi.controls;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class LabelComboBoxPanel extends JPanel {
	private JComboBox	comboBox;

	public LabelComboBoxPanel(String theLabelString) {

		setLayout(new FlowLayout());

		JLabel	label= new JLabel(theLabelString, SwingConstants.RIGHT);

		add(label);
		comboBox= new JComboBox();
		add(comboBox);

	}

	public JComboBox getComboBox() {
		return comboBox;
	}

	public Object getSelectedItem() {
		return comboBox.getSelectedItem();
	}

	public void setSelectedItem(Object object) {
		comboBox.setSelectedItem(object);
	}
	
	public void addItem(Object item) {
		comboBox.addItem(item);
	}
}
