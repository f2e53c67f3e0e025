package moi.gui.windows;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

import moi.gui.WindowUtilites;

/**
 * The last step of start-up: shows the main frame, then the splash image
 * centred on the screen until the time is up or it is clicked.
 */
public class SplashWindow extends JWindow {
	private Timer timer;

	public SplashWindow(JFrame mainFrame, Frame owner, Image image, int milliseconds) {
		super(owner);

		mainFrame.setVisible(true);

		JLabel label = new JLabel(new ImageIcon(image));
		getContentPane().add(label);
		label.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				close();
			}
		});
		pack();
		WindowUtilites.centerSpashWindow(this);
		setVisible(true);

		timer = new Timer(milliseconds, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		timer.setRepeats(false);
		timer.start();
	}

	private void close() {
		timer.stop();
		setVisible(false);
		dispose();
	}
}
