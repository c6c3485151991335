/*
 * Creates and shows the installer window around a ButtonPanel, with icons loaded from classpath
 * resources, a fixed size taken from Util, and Install as the default button. The window is held
 * in a static field so that ActionHandler can dispose it through close, which needs this
 * constructor to have run first.
 */
package installer.worldhandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Frame extends JFrame
{
	// Serialization

	private static final long		serialVersionUID	= 1L;

	// UI Components

	static private JFrame			frame;
	static private JPanel			panel;
	static private ArrayList<Image>	icons;

	public Frame(File f)
	{
		frame = new JFrame(Util.TITLE);
		panel = new ButtonPanel(f);

		// Load Image For Window

		icons = new ArrayList<Image>();
		// Five icon sizes are supplied so the platform can pick the closest one for each place it
		// shows an icon.
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon16.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon32.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon64.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon128.png")).getImage());
		icons.add(new ImageIcon(getClass().getResource("assets/img/icon/icon256.png")).getImage());

		// Sets Window Size

		frame.setMinimumSize(new Dimension(Util.WIDTH * Util.SCALE, Util.HEIGHT * Util.SCALE));
		frame.setMaximumSize(new Dimension(Util.WIDTH * Util.SCALE, Util.HEIGHT * Util.SCALE));
		frame.setPreferredSize(new Dimension(Util.WIDTH * Util.SCALE, Util.HEIGHT * Util.SCALE));
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);
		// Closing from the title bar exits the JVM, whereas close only disposes the frame.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImages(icons);

		// Sets Default Properties

		frame.add(panel, BorderLayout.SOUTH);
		// Pressing Enter while the window has focus triggers Install.
		frame.getRootPane().setDefaultButton(ButtonPanel.install);
		frame.setVisible(true);
	}

	// Close Method

	public static void close()
	{
		frame.dispose();
	}
}
