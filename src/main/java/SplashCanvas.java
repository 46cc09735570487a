import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas to play splash screen animation
 * 
 */
public final class SplashCanvas extends Canvas implements Runnable
{
	private LukmanMIDlet midlet;
	private Thread animThread;

	private Image splashImage = null;

	private boolean stopped;
	private boolean readyToSkip;
	private long lastTime;
	private long frameDelta;
	private long elapsed;

	/**
	 * Creates a new instance of this splash canvas.
	 */
	public SplashCanvas(LukmanMIDlet midlet)
	{
		this.midlet = midlet;
		readyToSkip = false;
		stopped = false;
		elapsed = 0;
		splashImage = null;
		animThread = null;
	}

	protected final void sizeChanged(int w, int h)
	{
		// Full screen is re-applied on size change so the splash keeps the whole display.
		setFullScreenMode(true);
	}

	/**
	 * Starts playing the intro animation
	 */
	public final synchronized void startAnimation()
	{
		if (animThread == null)
		{
			setFullScreenMode(true);

			// The image is picked by height: below 208 px title1, 208 to 319 title2, 320 and above
			// title3.
			if (this.getHeight() < 208)
			{
				splashImage = LukmanMIDlet.loadImage("title1");
			}
			else if ((this.getHeight() >= 208) && (this.getHeight() < 320))
			{
				splashImage = LukmanMIDlet.loadImage("title2");
			}
			else
			{
				splashImage = LukmanMIDlet.loadImage("title3");
			}

			elapsed = 0;
			readyToSkip = false;
			stopped = false;

			animThread = new Thread(this);
			animThread.start();
		}
	}

	/**
	 * Clears the animation thread reference
	 */
	private synchronized void stopThread()
	{
		animThread = null;
	}

	/**
	 * Draws the splash graphics
	 */
	protected final void paint(Graphics g)
	{
		int clipX;
		int clipY;

		// elapsed adds up the milliseconds between frames measured in run().
		elapsed += frameDelta;

		// The other screens are built on the first frame past 500 ms, while the splash is visible.
		// Input can skip only after that, so showMainMenu never runs before mainMenu exists.
		if ((elapsed > 500) && (!readyToSkip))
		{
			// fully loaded
			midlet.initScreens();
			readyToSkip = true;
		}
		else if (elapsed > 3000)
		{
			// skip automatically after three seconds
			skipIfReady();
		}

		if (splashImage != null)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			// The image is centred; an image larger than the screen gets negative offsets.
			clipX = (this.getWidth() - splashImage.getWidth()) / 2;
			clipY = (this.getHeight() - splashImage.getHeight()) / 2;

			LukmanMIDlet.drawClipped(this, g, clipX, clipY, splashImage.getWidth(), splashImage.getHeight(), splashImage, 0, 0);
		}
		else
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
	}

	/**
	 * Repaints the splash about every 20 ms until it is skipped, then opens
	 * the next screen.
	 */
	public final void run()
	{
		try
		{
			final long sleepTime = 20;
			long waitTime;
			lastTime = System.currentTimeMillis();

			while (!stopped)
			{
				long now = System.currentTimeMillis();
				frameDelta = now - lastTime;
				if (frameDelta != 0)
				{
					lastTime = now;
					repaint(0, 0, this.getWidth(), this.getHeight());
					serviceRepaints();

					// Frames aim at 20 ms, so a 12 ms frame waits 8 ms more. wait needs the
					// monitor, hence the synchronized block.
					if (frameDelta < sleepTime)
					{
						synchronized (this)
						{
							waitTime = sleepTime - frameDelta;

							this.wait(waitTime);
						}
					}
					else
					{
						if (animThread != null)
							Thread.yield();
					}
				}
			}
		}
		catch (InterruptedException ex)
		{
		}

		// Once skipped, the main menu is shown from this thread.
		stopThread();
		midlet.showMainMenu();
	}

	/**
	 * Skips if user presses a key
	 */
	protected final void keyPressed(int keyCode)
	{
		skipIfReady();
	}

	/**
	 * Skips if screen is being touched
	 */
	protected final void pointerPressed(int x, int y)
	{
		skipIfReady();
	}

	/**
	 * Stops thread if ready to move to next screen. Do nothing
	 * if loading process is still running.
	 */
	private void skipIfReady()
	{
		if (readyToSkip)
			stopped = true;
	}

}
