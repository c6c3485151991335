/*
 * Builds the installer's single-column panel: a title, an editable directory field prefilled with
 * the given folder, and four buttons, each wired to its own ActionHandler. The components are kept
 * in static fields so that ActionHandler and Frame can identify the buttons and read the path; a
 * second panel would replace them.
 */
package installer.worldhandler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ButtonPanel extends JPanel
{
	// Serialization

	private static final long	serialVersionUID	= 1L;

	// UI Components

	static JButton				install;
	static JButton				directory;
	static JButton				changelog;
	static JButton				cancel;
	static JLabel				title;
	/**
	 * The installation directory the install action reads, replaced whenever the directory chooser
	 * is confirmed.
	 */
	static JTextField			path;

	public ButtonPanel(final File f)
	{
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused; addElement overwrites position, anchor and fill before
		// each add, and GridBagLayout copies the constraints when a component is added.
		c.insets = new Insets(5, 5, 5, 5);

		// Creates UI Elements

		install = new JButton("Install");
		install.addActionListener(new ActionHandler(f));
		install.requestFocusInWindow();

		directory = new JButton("Change Installation Folder");
		directory.addActionListener(new ActionHandler(f));

		changelog = new JButton("View Changelog");
		changelog.addActionListener(new ActionHandler(f));

		cancel = new JButton("Exit");
		cancel.addActionListener(new ActionHandler(f));

		path = new JTextField(f.getAbsolutePath());
		path.setEditable(true);
		// Caret at 0 keeps the start of a long path visible.
		path.setCaretPosition(0);

		title = new JLabel("Welcome to " + Util.TITLE);

		// Adds Elements

		addElement(title, 1, 0, GridBagConstraints.CENTER, c);
		addElement(path, 1, 1, GridBagConstraints.CENTER, c);
		addElement(directory, 1, 2, GridBagConstraints.CENTER, c);
		addElement(changelog, 1, 3, GridBagConstraints.CENTER, c);
		addElement(install, 1, 4, GridBagConstraints.CENTER, c);
		addElement(cancel, 1, 5, GridBagConstraints.CENTER, c);
	}

	// Method To Add UI Components

	private void addElement(Component comp, int x, int y, int anchor, GridBagConstraints c)
	{
		c.gridx = x;
		c.gridy = y;
		c.anchor = anchor;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(comp, c);
	}
}
