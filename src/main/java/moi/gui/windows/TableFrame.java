/*
 * Shows a table of region measurements, one row per call to addRow, and keeps the text of the
 * selected rows ready for the clipboard. The custom table model reads and writes cells straight
 * from tableVector, which setDataVector installs as the model's own row store, so rows added
 * through the model land in that same vector. A selection listener rebuilds selectedData each time
 * the selection settles; isDataSelected and copyDataToClipboard then read that string.
 */
package moi.gui.windows;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import moi.ip.Photometrics;

public class TableFrame extends JInternalFrame
{
	private JTable table = new JTable();
	/**
	 * Rows of the table, each a Vector of six cells in the column order set up in createTable.
	 */
	final Vector tableVector = new Vector();
	/**
	 * Space-separated text of the selected rows, or null once the selection is cleared.
	 */
	private String selectedData = "";
	public TableFrame()
	{
		super("Table",true,true,true,true);
		this.setVisible(true);
		this.getContentPane().setLayout(new BorderLayout());
		JScrollPane scrollPane = createTable();
		this.getContentPane().add(scrollPane,BorderLayout.CENTER);
		this.addInternalFrameListener(
			new InternalFrameListener()
			{
				public void internalFrameActivated(InternalFrameEvent e) {}
				public void internalFrameClosed(InternalFrameEvent e) { System.gc(); }
				public void internalFrameClosing(InternalFrameEvent e) {}
				public void internalFrameDeactivated(InternalFrameEvent e) {}
				public void internalFrameDeiconified(InternalFrameEvent e) {}
				public void internalFrameIconified(InternalFrameEvent e) {}
				public void internalFrameOpened(InternalFrameEvent e) {}
			}
		);
	}
	public void processMouseMotionEvent(MouseEvent me)
	{
		super.processMouseMotionEvent(me);
		// Pulls the frame back down to y = 0 when a drag has moved its top edge above the desktop.
		if(this.getY()<0)
			this.reshape(this.getX(),0,this.getWidth(),this.getHeight());
	}
	public JScrollPane createTable()
	{
		Vector columnNames = new Vector();
		columnNames.addElement("Name");
		columnNames.addElement("Area");
		columnNames.addElement("Mean");
		columnNames.addElement("Total");
		columnNames.addElement("Min");
		columnNames.addElement("Max");
		DefaultTableModel model = new DefaultTableModel()
		{
			public int getColumnCount()
			{
				return columnNames.size();
			}
			public int getRowCount()
			{
				return super.getRowCount();
			}
			public Object getValueAt(int row, int col)
			{
				Vector rowVector = (Vector) tableVector.elementAt(row);
				return rowVector.elementAt(col);
			}
			public String getColumnName(int col)
			{
				return (String) columnNames.elementAt(col);
			}
			public Class getColumnClass(int c)
			{
				// Column type is taken from the first row's cell: the Name column yields String
				// and the measurement columns Integer.
				return getValueAt(0,c).getClass();
			}
			public boolean isCellEditable(int row, int col)
			{
				Class columnClass = getColumnClass(col);
				// Only the String Name column can be edited; the Integer measurement columns are
				// read-only.
				if(columnClass==String.class)
					return true;
				return false;
			}
			public void setValueAt(Object aValue, int row, int col)
			{
				Vector rowVector = (Vector) tableVector.elementAt(row);
				rowVector.setElementAt(aValue,col);
			}
		};
		// DefaultTableModel keeps the passed Vector as its data, so tableVector and the model
		// share one row list.
		model.setDataVector(tableVector,columnNames);
		table.setModel(model);
		ListSelectionModel rowSM = table.getSelectionModel();
		rowSM.addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					// Waits until a drag-selection is finished so the text is built once per
					// selection.
					if(e.getValueIsAdjusting())
						return;
					ListSelectionModel lsm = (ListSelectionModel) e.getSource();
					if(!lsm.isSelectionEmpty())
					{
						int selectedRowMin = lsm.getMinSelectionIndex();
						int selectedRowMax = lsm.getMaxSelectionIndex();
						selectedData = "";
						int numColumns = model.getColumnCount();
						// Each row from the lowest to the highest selected index is copied, so
						// rows lying between two selected ones are included too.
						for(int j=selectedRowMin; j<=selectedRowMax; j++)
						{
							for(int i=0; i<numColumns; i++)
							{
								Object object = model.getValueAt(j,i);
								selectedData = selectedData + object.toString() + " ";
							}
							selectedData = selectedData + System.getProperty("line.separator");
						}
					}
					else
						selectedData = null;
				}
			}
		);
		JScrollPane scrollPane = new JScrollPane(table);
		return scrollPane;
	}
	public void addRow(ImageProcessingFrame imageProcessingFrame)
	{
		Photometrics photometrics = new Photometrics(imageProcessingFrame);
		Vector row = new Vector();
		// Labels count from one: the first row added is Set1, the next Set2.
		String label = "Set" + (tableVector.size()+1);
		row.addElement(label);
		row.addElement(new Integer(photometrics.getArea()));
		// Mean and total are truncated to whole numbers before being stored.
		row.addElement(new Integer((int)photometrics.getMean()));
		row.addElement(new Integer((int)photometrics.getTotal()));
		row.addElement(new Integer(photometrics.getMin()));
		row.addElement(new Integer(photometrics.getMax()));
		((DefaultTableModel)table.getModel()).addRow(row);
	}
	public boolean isDataSelected()
	{
		// Treats both a cleared selection (null) and no selection yet (the empty initial value) as
		// nothing to copy.
		if(selectedData==null || selectedData.equals(""))
			return false;
		return true;
	}
	public void copyDataToClipboard()
	{
		StringSelection ss = new StringSelection(selectedData);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss,null);
	}
	public void selectAll()
	{
		table.selectAll();
	}
}
