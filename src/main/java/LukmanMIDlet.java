/*
 * MIDlet entry point that wires the splash screen, settings and all forms together, and decodes
 * content files on a worker thread. startApp shows the splash canvas and starts its animation
 * once. That canvas calls initScreens after about half a second and later calls showMainMenu.
 * openContent shows the wait form, records the title and resource name in fields, and starts a
 * thread on this object. That thread's run() decodes the resource into pageTexts with the LZW
 * decoder and passes the first text to the wait form. contentTitle and contentFile must be set
 * before the thread starts, because run() reads them.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class LukmanMIDlet extends MIDlet implements Runnable
{
	private SplashCanvas splash;
	public ContentsList contentsList;
	private MainMenu mainMenu;
	public SettingsStore settings;

	private WaitForm waitForm;
	private PageJumpForm jumpForm;
	private ColorForm colorForm;
	private ActivationForm activationForm;
	private PaymentInfoForm paymentForm;

	private boolean ready = false;
	private boolean started = false;

	/**
	 * Filled on the worker thread by LzwDecoder, whose start() empties it first, so it holds only
	 * the texts of the latest opened file.
	 */
	private Vector pageTexts;
	private static String helpText = "Software ini berisi pelajaran dan nasehat yang dituturkan oleh seorang hamba yang shaleh yaitu Luqman al-Hakim. Allah Swt telah memberikan hikmah kepadanya melalui lisannya sebagaimana disebutkan dalam al-Qur'an.Isi bersumber dari kitab yang berjudul Luqman Al-Hakim Wahikamuhu Karya Al-Allamah Al-Habib Ali bin Hasan bin Abdullah bin Hasan bin Umar Al-Attas Shahibur Ratib Al-Alawi Al-Hadhrami Rahimahullah 1158 H.Semoga pesan-pesan tersebut dapat menjadi petunjuk dan nasehat yang berharga bagi orang-orang yang sedang mencari kesempurnaan hidup serta berusaha untuk menghiasi dirinya dengan amal-amal shaleh.";
	/**
	 * Written by openContent just before the decoding thread starts and read only by run().
	 */
	private String contentTitle;
	private String contentFile;

	/**
	 * Creates a new instance of the midlet
	 */
	public LukmanMIDlet()
	{
		splash = new SplashCanvas(this);
	}

	/**
	 * This is called to create all the screens the first time.
	 */
	public final void initScreens()
	{
		int serial;
		Random random;

		pageTexts = new Vector();

		settings = new SettingsStore();

		// A serial of 0 is the SettingsStore default, so a new serial is drawn only on the first
		// run and is then saved. Later launches load the saved serial.
		if (settings.serialNumber == 0) {
			random = new Random();
			// Example: if Math.abs(nextInt()) is 1000050, then 1000050 % 999900 = 150, and the
			// serial is 250.
			serial = 100 + (Math.abs(random.nextInt()) % 999900);
			settings.serialNumber = serial;
			settings.saveSettings();
		}

		// The screens are built in dependency order. WaitForm and PageJumpForm return to
		// contentsList, and ColorForm and ActivationForm return to mainMenu. paymentForm needs
		// activationForm, so it is created last.
		contentsList = new ContentsList(this, null);
		mainMenu = new MainMenu(this, null);
		waitForm = new WaitForm(this, contentsList);
		jumpForm = new PageJumpForm(this, contentsList);
		colorForm = new ColorForm(this, mainMenu);
		activationForm = new ActivationForm(this, mainMenu);
		paymentForm = new PaymentInfoForm(this, activationForm);
	}

	/**
	 * This is called to start the MIDlet.
	 *
	 * @throws MIDletStateChangeException
	 *             if the startup fails.
	 */
	protected void startApp() throws MIDletStateChangeException
	{
		// The started flag keeps a resume after pauseApp from replaying the splash and rebuilding
		// the screens.
		if (!started)
		{
			try
			{
				showScreen(splash);
				splash.startAnimation();
				started = true;
			}
			catch (SecurityException se)
			{
				se.printStackTrace();
				System.out.println("Exception during startApp()");
				throw new MIDletStateChangeException("Failed to startup!");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("Exception during startApp()");
				throw new MIDletStateChangeException("Failed to startup!");
			}
		}
	}

	/**
	 * Every screen change goes through here, including alerts and the splash canvas.
	 */
	public final void showScreen(Displayable screen)
	{
		Display.getDisplay(this).setCurrent(screen);
	}

	/**
	 * This is called to pause the MIDlet.
	 */
	public void pauseApp()
	{
	}

	/**
	 * This is called to destroy the MIDlet.
	 *
	 * @param unconditional
	 *            if set to true, then the midlet must be cleaned up and be
	 *            destroyed regardless.
	 */
	public void destroyApp(boolean unconditional)
	{
	}

	/**
	 * This exits the application. It calls destroyApp, and then notifyDestroyed
	 * methods.
	 */
	public final void exitApp()
	{
		destroyApp(true);
		// destroyApp runs first so any cleanup happens before the platform is told the MIDlet has
		// ended.
		notifyDestroyed();
	}

	public final void showHelp()
	{
		showAlert("Bantuan", AlertType.INFO, helpText);
	}

	public final void showAbout()
	{
		showAlert("Tentang", AlertType.INFO, "Nomor Urut: " + settings.serialNumber + "\n\nKumpulan Pesan Nasehat Luqman Al-Hakim\nVersi " + getAppProperty("MIDlet-Version") + "\nDibuat oleh Budi Santoso\nPenyusun Agus Pratama\nHak Cipta © 2009-2014 ContohWare");
	}

	public final void showJumpForm()
	{
		showScreen(jumpForm);
	}

	public final void showColorForm()
	{
		// Loads the stored colour choice into the form before it becomes visible.
		colorForm.applySetting();
		showScreen(colorForm);
	}

	public final void showMainMenu()
	{
		// Repopulated on each call so the menu reflects the current settings.
		mainMenu.populate();
		showScreen(mainMenu);
	}

	public final void showMenu()
	{
		contentsList.populate();
		showScreen(contentsList);
	}

	/**
	 * fileNumber is zero-based: 0 maps to "contents1.dat" and 2 to "contents3.dat". A null
	 * currentForm leaves the wait form's previous return screen in place; that screen is
	 * contentsList until it is first replaced.
	 */
	public final void openContent(String title, int fileNumber, Displayable currentForm)
	{
		// show wait screen
		waitForm.showWaitText();

		if (currentForm != null)
			waitForm.returnScreen = currentForm;

		showScreen(waitForm);
		contentTitle = title;
		contentFile = "contents" + (fileNumber + 1) + ".dat";
		// start decompression for this file
		new Thread(this).start();
	}

	public final void showActivationForm()
	{
		showScreen(activationForm);
	}

	public final void showPaymentForm()
	{
		paymentForm.showPaymentText();
		paymentForm.jumpTo(0);
		showScreen(paymentForm);
	}

	/**
	 * Runs on the thread started by openContent, using '|' as the text separator. If any step
	 * throws, for example when the resource or the first text is absent, the wait form keeps
	 * showing its wait text.
	 */
	public void run()
	{
		InputStream inputStream;
		LzwDecoder decoder;
		try
		{
			inputStream = getClass().getResourceAsStream(contentFile);
			decoder = new LzwDecoder();
			decoder.start(inputStream, pageTexts, '|');
			decoder.decode();

			String pageText = (String) pageTexts.elementAt(0);

			waitForm.showResult("Judul:", contentTitle, "Isi:", pageText);
		}
		catch (Exception e)
		{
		}
	}
        
    /**
     * XORs the serial with one constant, then XORs that result with a second constant, and returns
     * the result as lowercase hexadecimal from Integer.toHexString.
     */
    public static String encodeActivationCode(int serialNumber)
    {
        int a, b, c;
	String code;
	code = null;
        try
        {
        	a = 0x67A150;
        	b = serialNumber;
        	c = a ^ b;
        	a = 0x3DD408;
        	b = c ^ a;
        	code = Integer.toHexString(b);
        }
        catch (NumberFormatException e) { }
        catch (Exception e) { }
        return code;
    }        

	public static Image loadImage(String imageName)
	{
		Image image = null;
		try
		{
			// The name is resolved at the root of the application resources with a ".png" suffix.
			// If loading fails, null is returned and callers must handle it.
			image = Image.createImage("/" + imageName + ".png");
		}
		catch (IOException ioe)
		{
			System.out.println("Image " + imageName + " could not be loaded.");
		}
		return image;
	}

	public static void drawClipped(Canvas canvas, Graphics g, int destX, int destY, int cW, int cH, Image image, int cX, int cY)
	{
		// Drawing is limited to the destination rectangle, then the clip is reset to the whole
		// canvas so later drawing is not cut off.
		g.setClip(destX, destY, cW, cH);
		g.drawImage(image, destX, destY, Graphics.TOP | Graphics.LEFT);
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	public final void showAlert(String title, AlertType type, String message)
	{
		Alert alert;

		alert = new Alert(title, message, null, type);
		// With FOREVER the alert stays up until the user dismisses it, after which the display
		// returns to the screen that was current before.
		alert.setTimeout(Alert.FOREVER);

		showScreen(alert);
	}
}
