/*
 * Runs the whole user interface of a mobile game on one full-screen canvas. The constructor loads
 * text lines from /text.txt and the saved settings; the first paint starts a 50 ms repeating
 * GameTickTask. Each paint either draws the running game through the GameData object or draws the
 * menu screen picked by screenState. Key presses go first to the purchase overlay, then either
 * become static key flags in GameData during play or move the menu state machine. Menu screens
 * draw and take keys only while slideOffset is above half the width minus 5. Settings, level and
 * best scores persist in ScoreStore records 1 to 8.
 */
package jalrania;

import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Extends FullCanvas, whose key codes for soft keys and arrows are negative: -6 left soft key, -7
 * right soft key, -5 centre select, -1 up, -2 down, -3 left, -4 right. The key handlers below test
 * these raw codes directly.
 */
class GameCanvas extends FullCanvas
{
	// colours and layout

	int shadowColor =0x000000;
	int titleShadowColor =0x444444;
	int highlightColor =0xdddddd;
	int textColor =0xffffff;
	private int lineHeight =12;
	public int screenWidth,screenHeight;
	/**
	 * One-based cursor row on the current menu. It wraps between 1 and 4 on the settings and
	 * options screens and between 1 and 6 on the main menu.
	 */
	public  int selectedItem =1;
	/**
	 * Current menu screen. Values used: 0 title, 1 settings, 2 result, 4 main menu, 5 stage intro,
	 * 8 help, 9 statistics, 11 status, 12 credits, 13 and 14 logo, 15 options, plus
	 * ww_Main.STATE_LOADING. It starts at 12, the credits screen.
	 */
	public  int screenState =12;
	/**
	 * Set to 1 at every menu transition in keyPressed; this class never reads it.
	 */
	byte      busyFlag;
	/**
	 * X coordinate of the background image's centre, since it is drawn with HCENTER. Menus draw
	 * and accept keys only while it is above screenWidth/2-5. Every transition pulls it 2 to 5
	 * below that threshold, which blocks further input until it rises again. As a byte it holds
	 * -128 to 127.
	 */
	byte      slideOffset;
	byte      startOffset;
	byte      followOffset;
		
	/**
	 * Persisted in record 6; 1 means on, and the settings screens toggle it between 0 and 1.
	 */
	public static int soundOn = 1;
	/**
	 * Not changed anywhere in this class.
	 */
	public static int gameSpeed=1;
	/**
	 * Ranges from 1 to 3. It is also the record number under which saveBestScore keeps the best
	 * score, so each difficulty has its own high score.
	 */
	public static int difficulty=1;
	/**
	 * The bottom hint line on menu screens appears only when this exceeds 20; this class only
	 * reads it.
	 */
	public static int hintTimer = 0;
	/**
	 * Persisted in record 7. paint also uses it to decide whether the second and third sprite
	 * passes are drawn.
	 */
	public static int vibrationOn = 1;
	/**
	 * Set to 1 when the player picks Continue. The stage intro screen then reloads the saved
	 * level, and it is cleared to 0 afterwards.
	 */
	int continueMode=0;
	/**
	 * While above 1, drawScreen increments it on every paint and shows the fade message. Past 10
	 * it switches to the title screen and resets it to 0.
	 */
	int fadeTimer=0;
	/**
	 * Grows by 8 on each paint of a running level once the opening text is done. The status screen
	 * converts it to minutes and seconds at 600 per minute.
	 */
	int elapsedTicks;
	// working variables
	String     textBuffer;
	Image      background;
	int        textWidth;
	/**
	 * How far the opening text has risen, in pixels; drawOpeningText adds 2 per frame.
	 */
	int        riseOffset=0;
	/**
	 * 0 while the opening text is still rising at the start of a level, 1 after it. Until then
	 * paint skips the map and the elapsed-time count.
	 */
	int        textShown=0;
	public long        tickTime=0;
	public int currentScreen;
	/**
	 * 40 rows of 4 ints; the constructor clears column 1 of each row.
	 */
	int [][]cellGrid;
	/**
	 * Non-empty lines of /text.txt, addressed by fixed indexes 0 to 100 throughout the drawing
	 * code.
	 */
	String []texts;
	public Font     font;
	public ww_Main      midlet;
	public ScoreStore  storage;
	private Display  display;
	public Timer      timer;

	private TimerTask  timerTask;
	public GameData      game;
	public SoundPlayer     sound;

	/**
	 * Scratch value reused by several screens; no meaning carries over between them.
	 */
	int              tempValue;
	/**
	 * Set to three seconds after the logo image loads; this class does not read it.
	 */
	long            deadline;
	Random random=new Random();

	
	/**
	 * Builds the game model, sound player and storage, then loads saved settings and all text. The
	 * settings must load before the first paint, because the menus read difficulty, soundOn,
	 * vibrationOn and savedLevel directly.
	 */
	public GameCanvas(ww_Main parent)
	{
		midlet = parent;
		game = new GameData (this);
		sound = new SoundPlayer(this);
		storage = new ScoreStore();
		display = Display.getDisplay(midlet);
		elapsedTicks=0;

		// The storage must be opened before any openRecord or readInt call below.
		storage.open();                 // open the storage system
		// Difficulty is read only when record 5 exists.
		if (storage.openRecord(5)) difficulty = storage.readInt();
		// Any value outside 1 to 3 falls back to 1; for example, a stored 4 or 0 becomes 1. The
		// next line covers negatives the same way.
		if (difficulty== 0 || difficulty> 3) difficulty= 1;
 		if (difficulty< 0) difficulty= 1;
		// Sound and vibration are taken as stored, without range checks; they keep their defaults
		// of 1 when the record is absent.
		if (storage.openRecord(6)) soundOn  = storage.readInt();
		if (storage.openRecord(7)) vibrationOn = storage.readInt();

		startOffset  = -60;
		
		// Record 8 holds the level reached. Values above 5 are reset to 0, so Continue can offer
		// only levels 1 to 6.
		storage.openRecord(8);
		GameData.savedLevel= storage.readInt();
		if (GameData.savedLevel> 5) GameData.savedLevel= 0;
		cellGrid = new int[40][4];
		try
		{ 
			// If this image cannot be loaded, the exception is swallowed, and titleImage and
			// deadline stay as they were.
			game.titleImage = Image.createImage("/logo_monternet.png");
			deadline = System.currentTimeMillis() + 3000;
		}
        catch (Exception err) {}
        
		font = Font.getDefaultFont();
		// Replaces the default font just fetched; every screen is measured and drawn with this
		// small bold system font.
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

		// Row spacing for all menu layouts, at least 14 pixels even when the font is shorter.
		lineHeight =font.getHeight();
		if (lineHeight< 14) lineHeight= 14;
		for (int i = 0; i < 40; i++) cellGrid[ i ][ 1 ] = 0;

		texts = new String[121 + 1];
		// loadTexts builds its own array, so the array allocated on the line above is discarded.
		texts = loadTexts("/text.txt", 121);

	}

	/**
	 * Cancels the repeating tick and drops the Timer. The next paint sees timer as null and
	 * schedules a fresh one, so stop and restart go through these two methods.
	 */
	public void stopTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	// decodes UTF-8 bytes, skipping byte order marks and zero characters
	String decodeUtf8( final byte[] src )
    {
        // Every decoded char uses at least one byte, so an output array as long as the input can
        // never overflow.
        final int    slen  = src.length;
        final char[] chars = new char[ slen ];
        // Decodes one, two and three byte UTF-8 sequences. For example, bytes E4 B8 AD give
        // (4<<12)|(0x38<<6)|0x2D = 0x4E2D, and C3 A9 gives (3<<6)|0x29 = 0xE9.
        int          c, c2, c3, ch, ptr, out;

        for( ptr = 0, out = 0; ptr < slen; )
        {
            // Masking with 0xFF turns the signed byte into 0 to 255 before its leading bits are
            // tested.
            c = src[ ptr ] & 0xFF;

            if( c < 0x80 ) ch = c;
            else if( c < 0xE0 )
            {
                // The continuation byte is sign-extended here, but only its low six bits are kept
                // by the mask below.
                c2 = src[ ++ptr ];
                ch = ( c & 0x1F ) << 6 | c2 & 0x3F;
            }
            else
            {
                c2 = src[ ++ptr ];
                c3 = src[ ++ptr ];

                ch =	( c  & 0x0F ) << 12 |
                        ( c2 & 0x3F ) <<  6 |
                        ( c3 & 0x3F ) <<  0;
            }

            // Steps past the last byte of the sequence just decoded, whatever its length.
            ++ptr;

            // Byte order marks and NUL characters are dropped. loadTexts passes its whole
            // zero-filled buffer, so the padding after a line vanishes here.
            if( ch != 0xFEFF && ch != 0x00 ) chars[ out++ ] = (char)ch;
        }

        return( new String( chars, 0, out ));
    }


	// reads up to maxSize non-empty lines from a resource
	public String[] loadTexts( final String path, final int maxSize )
    {
        // Holds 122 entries whatever maxSize is; slots after the last stored line stay null.
        final String[] texts = new String[ 121 + 1 ];
        // Starts at 80 bytes and doubles each time a line fills it.
        byte[]         buffer = new byte[ 80 ];     // grows for a longer line
        int            ptr = 0;
        int            numText = 0;

        // Zeroed so that anything past the current line decodes to dropped NUL characters.
        for( int i = 0; i < buffer.length; i++ ) buffer[ i ] = 0;

        InputStream    in = null;

        try
        {
            in = getClass().getResourceAsStream( path );
            char c;

            // read returns -1 at end of stream, and its cast to char (0xFFFF) matches (char)-1,
            // which ends the loop. Reading also stops once maxSize lines are stored.
            while(( c = (char) in.read() ) != (char) -1 && numText < maxSize )
            {
                // A line ends at LF, CR or NUL. A CRLF pair therefore yields an empty second line,
                // which is skipped below.
                if( c == '\n' || c == 0 || c == '\r' )
                {
                    // This write stays inside the array because the growth step below keeps ptr
                    // below buffer.length.
                    buffer[ ptr ] = 0;
                    texts[ numText ] = decodeUtf8( buffer );

                    // Clears the whole buffer so a shorter next line does not pick up bytes from
                    // this one.
                    for( int i = 0; i < buffer.length; i++ ) buffer[ i ] = 0;

                    // Only non-empty lines advance the index, so blank lines in the file do not
                    // shift the fixed text indexes. An empty result is overwritten by the next
                    // line.
                    if( texts[ numText ].length() > 0 ) ++numText;

                    ptr = 0;
                }

                else
                {
                    buffer[ ptr ] = (byte) c;
                    ++ptr;

                    // When full, the buffer is copied into one twice as large; for example, 80
                    // becomes 160, with ptr still 80 and the next byte stored at index 80.
                    if( ptr == buffer.length )
                    {
                        final byte[] longer = new byte[ ptr * 2 ];
                        System.arraycopy( buffer, 0, longer, 0, ptr );
                        buffer = longer;
                    }
                }
            }
        }

        catch( final Exception e ) { e.printStackTrace(); }

        finally
        {
            // The stream is closed whether or not reading failed; errors on close are ignored.
            try { if( in != null ) in.close(); } catch( final Exception e ) {}
        }

        return( texts );
    }

    // switch to the menu screen and set its state
	void setScreen( int n )
    {
		// Goes through the static ww_Main.game reference rather than this. The game leaves the
		// running state and paint draws menu screen n instead.
		ww_Main.game.currentScreen = ww_Main.STATE_MENU;
		ww_Main.game.screenState   = n;                      // select the new screen
    }


	protected void keyReleased( int keyCode ) {
		// Both the raw key code and the mapped game action are checked, so one key can clear two
		// flags.
		int gameAction = getGameAction( keyCode );

		switch (keyCode) 
		{
			// Key 0 and the pound key also raise a released flag, which the game can consume as a
			// one-shot event.
			case KEY_NUM0:  GameData.key0Held = false; GameData.key0Released = true;break;
			case KEY_NUM1:  GameData.key1Held = false; break;
			case KEY_NUM2:  GameData.key2Held = false; break;
			case KEY_NUM3:  GameData.key3Held = false; break;
			case KEY_NUM4:  GameData.key4Held = false; break;
			case KEY_NUM5:  GameData.key5Held = false; break;
			case KEY_NUM6:  GameData.key6Held = false; break;
			case KEY_NUM7:  GameData.key7Held = false; break;
			case KEY_NUM8:  GameData.key8Held = false; break;
			case KEY_NUM9:  GameData.key9Held = false; break;
			case KEY_STAR:  GameData.starHeld = false; break;
			case KEY_POUND: GameData.poundHeld = false; GameData.poundReleased = true; break;
			case -1: GameData.upHeld = false; break;
			case -4: GameData.rightHeld = false; break;
			case -3: GameData.leftHeld = false; break;
			case -2: GameData.downHeld = false; break;
		}		
				
		// Clears fireHeld for whatever key the device maps to FIRE, independent of the raw-code
		// switch above.
		switch (gameAction) 
		{
			case FIRE:
			case KEY_NUM5:    GameData.fireHeld=false;	break;
		}
    }
    
    /**
     * A repeat is handled as a fresh press, so the one-shot pressed flags are raised again while a
     * key is held.
     */
    protected void keyRepeated(int keyCode) {
      keyPressed(keyCode);
    }
    
    
    // in-game purchase menu
    static boolean menuOpen;
	/**
	 * Static, like menuOpen. While true, the overlay shows the confirmation prompt instead of the
	 * item list.
	 */
	static boolean confirmOpen;
    /**
     * Five entries; handleMenuKey treats index 4 as the entry that just closes the menu, and
     * indexes 0 to 3 as purchases.
     */
    String[] menuItems = {
    	"\u8fdb\u5165\u4e0b\u4e00\u5173",
        "\u751f\u547d\u5168\u6ee1",
        "\u8d2d\u4e70\u706b\u7bad\u70ae",
        "\u8d2d\u4e70\u673a\u5173\u67aa",
        "\u9000\u51fa"
    };
   
    /**
     * Highlighted entry, 0 to 4, wrapping at both ends.
     */
    int menuIndex;
    /**
     * Counted once per drawMenu call; its parity makes the highlighted entry blink.
     */
    int frameCount;
    /**
     * Copy of elapsedTicks taken when the menu opens; only the closing entry restores it.
     */
    int savedElapsed;
	/**
	 * Draws the purchase overlay on top of the game as a full-width black band. Its height is
	 * 5*20+10 = 110, so on a 208-pixel-high screen it starts at y = (208-110)/2 = 49.
	 */
	protected final void drawMenu(Graphics g) {
        if (!menuOpen)return;
        
        int w = getWidth();
        int h = menuItems.length * 20 + 10;
        int x = 0;
        int y = (getHeight() - h) / 2;
        
        g.setColor(0x000000);
        g.fillRect(x, y, w, h);

        // The confirmation view shows one centred question and two choices at the band's bottom
        // edge. The choice at x=8 sits over the left soft key, which confirms, and the one at
        // width-8 over the right soft key, which cancels.
        if (confirmOpen) {
        	g.setColor(0xffffff);
            g.drawString("\u8d44\u8d392\u5143,\u662f\u5426\u53d1\u9001?", getWidth() / 2, y + h / 2, Graphics.BASELINE | Graphics.HCENTER);
            g.drawString("\u662f", 8, y + h, Graphics.BASELINE | Graphics.HCENTER);
            g.drawString("\u5426", getWidth() - 8, y + h, Graphics.BASELINE | Graphics.HCENTER);

            return;
        }
        
        for (int i = 0; i < menuItems.length; i++) {
        	// The selected entry alternates between red and white on successive frames.
        	if (menuIndex == i && frameCount % 2 == 0) {
            	g.setColor(0xff0000);
            } else {
            	g.setColor(0xffffff);
            }
            g.drawString(menuItems[i], getWidth() / 2, y + 20 + i * 20, Graphics.BASELINE | Graphics.HCENTER);
        }
        frameCount++;
    }
    
    
	/**
	 * Handles keys only while the overlay is open; keyPressed then stops, so gameplay gets
	 * nothing. The -7 press that opens the menu arrives here while menuOpen is still false, so
	 * that same press is not also taken as a cancel.
	 */
	protected final void handleMenuKey(int keyCode) {
		if (!menuOpen) return;
		int gameAction = getGameAction(keyCode);
		if (!confirmOpen)        {
	        // The left soft key, centre select and key 5 all confirm.
	        if (keyCode == -6 || keyCode == KEY_NUM5 || keyCode == -5) {
	          // The closing entry shuts the overlay and restores the elapsed time saved on
	          // opening, so time spent in the menu does not count.
	          if (menuIndex == 4) {
	        	  closeMenu();
	        	  elapsedTicks=savedElapsed;
	          } else {
	        	  confirmOpen = true;
	          }
	        } else {
	        	// Moving up from index 0 wraps to 4; moving down from 4 wraps to 0.
	        	if (gameAction == UP) {
		            if (--menuIndex < 0) {
		                menuIndex = menuItems.length - 1;
		            }
		        } else if (gameAction == DOWN) {
		            if (++menuIndex == menuItems.length) {
		                menuIndex = 0;
		            }
		        }
	        }
		} else {
	            if (keyCode == -6 || keyCode == KEY_NUM5 || keyCode == -5) {
	            	// Each purchase sends its own fixed payload. On success it applies its effect
	            	// to the player unit and closes the overlay; on failure control falls through
	            	// to the line that returns to the item list.
	            	if (menuIndex == 0) {
	            		if (sendSms("302008040100")){
	            			// The first entry moves straight to status screen 11, whose next key
	            			// press advances the level.
	            			setScreen(11);
	            			closeMenu();
	            		return;
	            		}
	        
	            	} else if (menuIndex == 1) {
	            		if (sendSms("302008040200")){
	            			// Restores the player unit's health to its maximum.
	            			game.units[GameData.playerIndex].health = game.units[GameData.playerIndex].maxHealth;
	            			closeMenu();
	            		return;
	            		}
	            		
	            	} else if (menuIndex == 2) {
	            		if (sendSms("302008040404")){
	            			// Each weapon purchase both unlocks the weapon and makes it current: 2
	            			// for the rocket launcher, 1 for the machine gun.
	            			game.units[GameData.playerIndex].hasRocketLauncher = 1;
	            			game.units[GameData.playerIndex].weapon = 2;
	            			closeMenu();
	            		return;
	            		}
	            		
	            	} else if (menuIndex == 3) {
	            		if (sendSms("301002040405")){
	            			game.units[GameData.playerIndex].hasMachineGun = 1;
	            			game.units[GameData.playerIndex].weapon = 1;
	            			closeMenu();
	            		return;
	            		}
	                } 
	            	// Reached after a failed send, or when the index matches no purchase; the list
	            	// view returns with the same entry selected.
	            	confirmOpen = false;
	            } else if (keyCode == -7) {
	            	confirmOpen = false;
	            }
	    }
	}
    
	/**
	 * Sends one text message to the fixed SMS address. It returns true only if opening, building,
	 * sending and closing all finish without an exception; any failure returns false.
	 */
	protected final boolean sendSms(String msg) {
		String address = "sms://200000000";
		MessageConnection smsconn = null;

		try {
			smsconn = (MessageConnection) Connector.open(address);

			TextMessage txtmessage;
			txtmessage = (TextMessage) smsconn.newMessage(
					MessageConnection.TEXT_MESSAGE);

			txtmessage.setAddress(address);

			txtmessage.setPayloadText(msg);

			smsconn.send(txtmessage);

			smsconn.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}
    
	/**
	 * Resets the cursor so the overlay reopens on its first entry. elapsedTicks is not restored
	 * here, only by the closing entry.
	 */
	protected final void closeMenu() {
	    menuOpen = false;
	    confirmOpen = false;
	    menuIndex = 0;
	}
    
	/**
	 * Records in-game key state in GameData's static flags. The held flags track the key until
	 * release. The pressed flags are one-shot markers; among this class's methods only showNotify
	 * and hideNotify clear them.
	 */
	protected void handleKeys(int keyCode, int gameAction)
	{
		

		switch (keyCode) 
		{
			case -7: // open the purchase menu
				// Opens the purchase overlay, restarts its blink count and remembers the elapsed
				// time, so the closing entry can undo the time spent in the menu.
				menuOpen = true; frameCount = 0; savedElapsed = elapsedTicks; break;
			// The left soft key leaves the level for the settings screen with its first row
			// selected.
			case -6: setScreen(1); selectedItem = 1; break;
			case KEY_NUM0:GameData.key0Held = true; GameData.key0Pressed = true;break;
			case KEY_NUM1:GameData.key1Held = true; GameData.key1Pressed = true;break;
			case KEY_NUM2:GameData.key2Held = true; GameData.key2Pressed = true;break;
			case KEY_NUM3:GameData.key3Held = true; GameData.key3Pressed = true; break;
			case KEY_NUM4:GameData.key4Held = true; GameData.key4Pressed = true;break;
			case KEY_NUM5:GameData.key5Held = true; GameData.key5Pressed = true;break;
			case KEY_NUM6:GameData.key6Held = true; GameData.key6Pressed = true; break;
			case KEY_NUM7:GameData.key7Held = true; GameData.key7Pressed = true;break;
			case KEY_NUM8:GameData.key8Held = true; GameData.key8Pressed = true;break;
			case KEY_NUM9:GameData.key9Held = true; GameData.key9Pressed = true;break;
			case KEY_STAR:GameData.starHeld = true; GameData.starPressed = true; break;
			case KEY_POUND:GameData.poundHeld = true; GameData.poundPressed = true;break;
			case -1: GameData.upHeld = true; GameData.upPressed = true;break;
			case -4:GameData.rightHeld = true; GameData.rightPressed = true;break;
			case -3:GameData.leftHeld = true; GameData.leftPressed = true;; break;
			case -2:GameData.downHeld = true; GameData.downPressed = true;break;

		}
		
		// The mapped FIRE action sets both fire flags, in addition to any raw-code flag set above.
		switch (gameAction) 
		{
			case FIRE:
			case KEY_NUM5:    GameData.fireHeld=true; GameData.firePressed = true; break;

		}			
	}
	
	/**
	 * The purchase overlay sees every key first. In play, keys go to handleKeys; on menus they
	 * move the screen state machine, but only while slideOffset is above the threshold. For
	 * example, with width 176 the threshold is 83, so slideOffset must be at least 84.
	 */
	protected void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);

        handleMenuKey(keyCode);
        if (menuOpen)return;

		if (currentScreen == ww_Main.STATE_RUNNING)
		{
			handleKeys(keyCode, gameAction);
		}
		else
		if (slideOffset >screenWidth / 2-5)              // check if the screen has rolled off yet
		{
			switch (screenState)
			{
				case 0://title
				// On the title screen any key leads to the main menu.
				busyFlag=1;
				slideOffset -=5;
				screenState =4;
				break;

				case 1: //settings screen
					// The star, pound and left soft keys act as FIRE on this screen.
					if (keyCode == KEY_STAR || keyCode == KEY_POUND || keyCode == -6) gameAction = FIRE;
					switch (gameAction)
					{
					
						case UP:            //up
							sound.play(9);
							selectedItem--;
							// Moving up from row 1 wraps to row 4, and down from row 4 wraps to
							// row 1.
							if (selectedItem < 1) selectedItem= 4;
							break;
						case DOWN:            //down
							sound.play(9);
							selectedItem++;
							if (selectedItem > 4) selectedItem= 1;
							break;
						case FIRE:            // action command
							switch (selectedItem) 
							{
							case 1://start game
								// Settings are saved before play starts, so a crash during the
								// level keeps the choices.
								saveSettings();
								sound.play(10);
								screenState = ww_Main.STATE_LOADING;
								busyFlag = 1;
								slideOffset -=2;
							
							break;
							
							case 2://sound
							// The confirmation sound is requested only after soundOn has been set
							// to 1, never when sound is being turned off.
							if (soundOn == 0)
							{
								soundOn = 1;
								sound.play(10);
							}
							else
							{
								soundOn = 0;
							}
							break;
							
							
							case 3://vibration
							sound.play(10);
							if (vibrationOn == 0)
							{
								game.vibrate();
								vibrationOn = 1;
							}
							else
							{
								vibrationOn = 0;
							}
							break;
							
							case 4://back
							sound.play(10);
							saveSettings();
							// Back saves settings, returns to the main menu and resets the cursor
							// to row 1.
							screenState =4;
							busyFlag =1;
							slideOffset -=5;
							selectedItem =1;
							break;
							}
							break;
						}
				break;
					
					case 2://result screen
					// Leaving the result screen records the score as the best for this difficulty
					// if it beats the stored one.
					saveBestScore();
					busyFlag=1;
					slideOffset -=2;
					screenState=4;
					break;

				case 4://Start Menu
					if (keyCode == KEY_STAR || keyCode == KEY_POUND || keyCode == -6) gameAction = FIRE;
					switch (gameAction)
					{
						case UP:            //up
							sound.play(9);
							selectedItem--;
							if (selectedItem < 1) selectedItem= 6;
							break;
						case DOWN:            //down
							sound.play(9);
							selectedItem++;
							if (selectedItem > 6) selectedItem= 1;
							break;
						case FIRE:            // action command
							switch (selectedItem) 
							{
								// New game starts at level 0 and clears the elapsed time before
								// the stage intro screen.
								case 1://new game
									sound.play(10);
									screenState =5;
									continueMode=0;
									GameData.level =0;
									game.resetGame();
									busyFlag =1;
									slideOffset -=5;
									elapsedTicks=0;
								break;
								
								case 2://continue game
									sound.play(10);
									screenState =5;
									continueMode =1;
									// Continue starts at the saved level instead of 0 and sets
									// continueMode, so the stage intro reloads record 8.
									GameData.level =GameData.savedLevel;
									game.resetGame();
									busyFlag =1;
									slideOffset -=5;
									elapsedTicks=0;
								break;
								
								case 3://how to play
									sound.play(10);
									screenState =8;
									busyFlag =1;
									slideOffset -=5;
								break;
								
								case 4://game settings
									sound.play(10);
									screenState =15;
									busyFlag =1;
									slideOffset -=5;
								break;
								
								case 5://statistics
									sound.play(10);
									screenState =9;
									busyFlag =1;
									slideOffset -=5;
								break;
								
								case 6://exit
									// Exits through the midlet's destroyApp.
									midlet.destroyApp(false);
								break;
								
							}
							break;
					}
				break;
				
				case 5:// introduction screen
				busyFlag=1;
				slideOffset -=5;
				// The best score is saved on every pass through the stage intro, before the end
				// check below.
				saveBestScore();
				// Past the last level (index 5) the intro leads to the result screen instead of
				// starting play.
				if (GameData.level >5) 
				{
					saveBestScore();
					System.out.println("UpdatedScore");
					screenState =2;
				}
				else
				{
				screenState= ww_Main.STATE_LOADING; // load the game
				sound.play(1);
				// When continuing, savedLevel is refreshed from record 8 before the game starts.
				if (continueMode==1) //To load the level where the user left
				{
					storage.openRecord(8);
					GameData.savedLevel=storage.readInt();
				}
				game.startGame(); //Load the game
				// loadLevel runs after startGame, so the level from record 8 replaces
				// GameData.level once the game has been started.
				if (continueMode==1)
				{
					loadLevel();
				}
				continueMode=0;
				// Resetting textShown makes the opening text rise again at the start of the level.
				textShown=0;
			}
				
				break;

				
				case 8://how to play
				busyFlag=1;
				slideOffset -=5;
				screenState =4;
				break;
				
				case 9://stats
				busyFlag=1;
				slideOffset -=5;
				screenState =4;
				break;
				
				
				
				case 11://Status
				
				busyFlag=1;
				slideOffset -=4;
				// The branch uses the level before it is incremented. At level 4, tempValue is 4,
				// the next screen is the stage intro, and level 5 is saved. At level 5, tempValue
				// is 5, the result screen follows, and level 6 is saved.
				tempValue =  GameData.level ;
				if (tempValue< 5)
				{
					screenState = 5;
				}
				else
				{
					screenState =2;
				}
				
				GameData.level ++;
				saveLevel();
				GameData.savedLevel= GameData.level ;
				// True only when the level was already 6 or more on entry, which the branch above
				// has sent to the result screen too; this adds a score save.
				if (tempValue> 5) 
				{
					saveBestScore();
					System.out.println("UpdatedScore");
					screenState =2;
				}
				
				break;
				
				case 15://game settings
					if (keyCode == KEY_STAR || keyCode == KEY_POUND || keyCode == -6) gameAction = FIRE;
					switch (gameAction)
					{
					
					
						case UP:            //up
							sound.play(9);
							selectedItem--;
							if (selectedItem < 1) selectedItem= 4;
							break;
						case DOWN:            //down
							sound.play(9);
							selectedItem++;
							if (selectedItem > 4) selectedItem= 1;
							break;
						case FIRE:            // action command
							switch (selectedItem) 
							{
							case 1://difficulty
							// Difficulty cycles 1, 2, 3, 1. Each change resets progress to level 0
							// and stores it, then rereads savedLevel, so Continue then offers
							// level 1.
							difficulty++;
							if (difficulty> 3) difficulty= 1;
							GameData.level =0;
							saveLevel();
							storage.openRecord(8);
							GameData.savedLevel = storage.readInt();
							sound.play(10);
							break;
							
							case 2://sound
							if (soundOn == 0)
							{
								soundOn = 1;
								sound.play(10);
							}
							else
							{
								soundOn = 0;
							}
							break;
							
							
							case 3://vibration
							sound.play(10);
							if (vibrationOn == 0)
							{
								// Here vibrationOn is set before game.vibrate is called; the
								// settings screen above calls vibrate first.
								vibrationOn = 1;
								game.vibrate();
							}
							else
							{
								vibrationOn = 0;
							}
							break;
							
							case 4://back
								sound.play(10);
								saveSettings();
								// Unlike the settings screen's Back, this leaves selectedItem
								// where it was when returning to the main menu.
								screenState =4;
								busyFlag =1;
								slideOffset -=5;
							break;
							
							}
							break;
						}
				break;
				
				
				}

			}
	}
	
	/**
	 * The first paint schedules GameTickTask 50 ms later, then every 50 ms. Screen size is copied
	 * into both GameData and this canvas on every paint, so other code always sees the current
	 * dimensions.
	 */
	protected void paint(Graphics g) 
	{
		if (timer == null)
        {
            timer = new Timer();
            timerTask = new GameTickTask( this );
            timer.schedule( timerTask, 50, 50);
		}

		GameData.screenWidth = this.getWidth();
		GameData.screenHeight = this.getHeight();

		screenHeight = this.getHeight();
		screenWidth = this.getWidth();

		g.setFont(font);
        if (currentScreen == ww_Main.STATE_RUNNING)
        {


			// The frame counter advances on every paint of a running level.
			game.frameCounter++;
			// Until the opening text finishes, the map and flash bombs are not drawn and elapsed
			// time does not grow. After that each frame adds 8, so 75 frames make 600, which the
			// status screen shows as one minute.
			if (textShown ==1) 
			{
				elapsedTicks+=8;
				game.drawMap(g);               // draw the main map
          		game.drawFlashBombs(g);        // draw the flash bombs
          	}
			game.updateFrame(0);
			game.drawSprites(g, 0);
			// The second and third sprite passes run only while vibration is enabled.
			if (vibrationOn==1)
			{	
				game.drawSpritePass2(g);                 // pass 2 of the sprites
				game.drawSpritePass3(g);
			}
			// Layers and sprites alternate in this order, so later calls draw over earlier ones;
			// the screen flash and overlays come last.
			game.drawLayer(g, 0);
			game.drawFlyingText(g);                 // flying text instances
			game.drawLayer(g, 1);
			game.drawSprites(g, 1);
			game.drawBloodSplats(g);                 // draw the bloodsplats
			game.drawScreenFlash(g);                 // flash the screen if necessary
			if (textShown !=1) 
			{
				drawOpeningText(g);
			}
			// The purchase overlay is drawn last so it covers the whole game frame.
			drawMenu(g);
		}
		else
			{
	        drawScreen(g);              // draw the start-up screen
			}
	}
	/**
	 * Draws text with an optional one-pixel shadow down and to the right. The shadow goes first so
	 * the main colour lands on top; the graphics colour is left as color.
	 */
	void drawText( Graphics g,
			String string, int x, int y, int anchor,
			int drawShadow, int shadowColor, int color )
            {
				if( drawShadow == 1)
				{
        		g.setColor( shadowColor );
		        g.drawString( string, x + 1, y + 1, anchor );
                }

		        g.setColor( color );
        		g.drawString( string, x, y, anchor );
            }
	// scrolls the opening text upwards, then marks it as shown
	void drawOpeningText( Graphics g )
	{
	      int w;

		      // Rises 2 pixels per call. After the 16th call riseOffset is 32, the test passes,
		      // textShown becomes 1 and riseOffset returns to 0.
		      riseOffset++;
		      riseOffset++;
		      textBuffer =texts[0];
		      w=font.stringWidth(textBuffer);
        		// Anchoring the right edge at centre + width/2 centres the text. For example, on a
        		// 176-wide screen a 60-pixel string ends at 118 and starts at 58. The same trick
        		// centres text on the other screens.
        		drawText(g , textBuffer, (screenWidth /2)+w / 2,(screenHeight / 2)-(riseOffset), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,textColor);
		if (riseOffset>30) 
		{
		textShown =1;
		riseOffset =0;
		}

	}
	/**
	 * Keeps one best score per difficulty, in records 1 to 3. A stored value is replaced when it
	 * is lower than the current score or zero; the record is recreated before writing.
	 */
	protected void saveBestScore()
	{
		storage.openRecord(difficulty);
		int best = storage.readInt();//read score counter
		
		if (best <GameData.score || best == 0) 
		{
			storage.createRecord(difficulty);      // recreate the user record
			storage.writeInt(GameData.score,0);  // set the score data
		}
	}
	/**
	 * Each setting is written into its own recreated record: 5 for difficulty, 6 for sound, 7 for
	 * vibration. The constructor reads them back in the same order.
	 */
	protected void saveSettings()
	{
		storage.createRecord(5);
		storage.writeInt(difficulty,0);
		storage.createRecord(6);
		storage.writeInt(soundOn,0);
		storage.createRecord(7);
		storage.writeInt(vibrationOn,0);
	}
	/**
	 * Stores the current level in record 8, read back by the constructor, Continue and loadLevel.
	 */
	protected void saveLevel()
	{
		storage.createRecord(8);
		storage.writeInt(GameData.level,0);  // set the level data
	}
	protected void loadLevel()
	{
		System.out.println("hello");
		storage.openRecord(8);
		// Only a stored level from 1 to 5 replaces GameData.level; 0 or anything larger leaves it
		// unchanged. The record is opened again before the value is read for assignment.
		if (storage.readInt()>0 && storage.readInt()<6)
		{
			storage.openRecord(8);
			GameData.level=storage.readInt();  // load level data
		}
	}

	/**
	 * Draws a centred heading three rows above the middle, then texts 2 to 17 in pairs. Even
	 * indexes are left-aligned at x=5 and odd ones right-aligned at width-5, on eight rows from
	 * two lines above the middle to five below.
	 */
	void drawHelpScreen( Graphics g )
	{
		      textBuffer =texts[1];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,textColor);
		      textBuffer =texts[2];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, 5,(screenHeight / 2)-(lineHeight *2), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);
		      textBuffer =texts[3];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth -5),(screenHeight / 2)-(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
		      textBuffer =texts[4];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (5),(screenHeight / 2)-(lineHeight *1), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[5];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth -5),(screenHeight / 2)-(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[6];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (5),(screenHeight / 2)-(lineHeight *0), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[7];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth -5),(screenHeight / 2)-(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[8];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (5),(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[9];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth -5),(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[10];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (5),(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[11];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth -5),(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[12];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (5),(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[13];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth -5),(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[14];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (5),(screenHeight / 2)+(lineHeight *4), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[15];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth -5),(screenHeight / 2)+(lineHeight *4), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[16];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (5),(screenHeight / 2)+(lineHeight *5), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[17];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth -5),(screenHeight / 2)+(lineHeight *5), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
	}

	void drawOptionsMenu( Graphics g )
	{
			// Difficulty 1 and 2 pick texts 96 and 97; any other value shows text 98.
			tempValue=difficulty;
			if (tempValue == 1) 
				{
				  textBuffer =texts[96];
			}
			else
			if (tempValue == 2) 
				{
				  textBuffer =texts[97];
				  }
			else 
				{
				 textBuffer =texts[98];
			}

      textBuffer =texts[18]+" "+textBuffer;
      textWidth =font.stringWidth(textBuffer);
	// The selected row is drawn one pixel lower and in the highlight colour; the other rows keep
	// the plain text colour.
	if (selectedItem == 1)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *1)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *1),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}

			// The same on/off labels, texts 99 and 100, serve both the sound and vibration rows.
			if (soundOn == 1) 
				{
				  textBuffer =texts[99];
			}
			else
				{
				 textBuffer =texts[100];
				}
    textBuffer =texts[19]+" "+textBuffer;
      textWidth =font.stringWidth(textBuffer);
	if (selectedItem == 2)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *0)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *0),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}


			if (vibrationOn == 1) 
				{
				  textBuffer =texts[99];
			}
			else
				{
				 textBuffer =texts[100];
				}

    textBuffer =texts[20]+" "+textBuffer;
      textWidth =font.stringWidth(textBuffer);
	if (selectedItem == 3)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *1)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *1),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}


			 textBuffer =texts[21];
      textWidth =font.stringWidth(textBuffer);
		if (selectedItem == 4)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *2)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *2),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}

        // The cursor centre sits 7 pixels below the top of the selected row. For example, with
        // lineHeight 14 and height 208, row 1 text starts at 90 and the cursor centre is
        // 104-28+14+7 = 97.
        g.drawImage( game.cursorImage, (screenWidth / 2)-38, (screenHeight / 2)-(lineHeight *2)+(selectedItem *lineHeight)+7, Graphics.HCENTER|Graphics.VCENTER );

	}
		/**
		 * Six rows run from two lines above the middle to three below. The cursor formula starts
		 * one line higher than the options screen's, so row 1 still lines up.
		 */
		void drawMainMenu( Graphics g )
	{
			 textBuffer =texts[22];

      textWidth =font.stringWidth(textBuffer);
	if (selectedItem == 1)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *2)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *2),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}

			// The saved level is zero-based, so it is shown plus one; a saved 0 reads as level 1.
			textBuffer =texts[23]+" "+ (GameData.savedLevel + 1);
		    textWidth =font.stringWidth(textBuffer);
			if (selectedItem == 2)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *1)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *1),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}


			 textBuffer =texts[24];
      textWidth =font.stringWidth(textBuffer);
		if (selectedItem == 3)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *0)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)-(lineHeight *0),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}

			 textBuffer =texts[25];
      textWidth =font.stringWidth(textBuffer);
		if (selectedItem == 4)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *1)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *1),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}

 
			 textBuffer =texts[26];
      textWidth =font.stringWidth(textBuffer);
		if (selectedItem == 5)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *2)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *2),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}

			 textBuffer =texts[27];
      textWidth =font.stringWidth(textBuffer);
		if (selectedItem == 6)
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *3)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-30,(screenHeight / 2)+(lineHeight *3),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}


        g.drawImage( game.cursorImage, (screenWidth / 2)-38, (screenHeight / 2)-(lineHeight *3)+(selectedItem *lineHeight)+7, Graphics.HCENTER|Graphics.VCENTER );

	}
	/**
	 * Draws a heading and then the block of lines for the current level. Level 0 uses texts 29 to
	 * 33. Level n from 1 to 5 uses six lines starting at 34+6*(n-1), so level 3 starts at 46. Any
	 * other level shows only the heading.
	 */
	void drawStageIntro( Graphics g )
	{
		textBuffer =texts[28];
      	textWidth =font.stringWidth(textBuffer);
	 drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,textColor);

		switch (GameData.level)
		{
			case 0:
			      textBuffer =texts[29];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[30];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[31];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[32];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[33];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *4), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			break;
			
			case 1:
			      textBuffer =texts[34];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[35];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[36];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[37];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[38];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *4), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
				  textBuffer =texts[39];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *5), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			break;
			
			case 2:
				  textBuffer =texts[40];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
				  textBuffer =texts[41];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
				  textBuffer =texts[42];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
				  textBuffer =texts[43];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
				  textBuffer =texts[44];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *4), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
				  textBuffer =texts[45];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *5), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			break;
			
			case 3:
			      textBuffer =texts[46];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[47];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[48];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[49];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
				  textBuffer =texts[50];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *4), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
				  textBuffer =texts[51];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *5), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			break;
			
			case 4:
			      textBuffer =texts[52];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[53];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[54];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[55];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[56];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *4), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
    			  textBuffer =texts[57];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *5), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			break;
			
			case 5:
			      textBuffer =texts[58];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[59];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[60];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[61];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			      textBuffer =texts[62];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *4), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
    			  textBuffer =texts[63];
				  textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *5), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
			break;
		}
}
	/**
	 * Shows the best score stored for each difficulty, records 1, 2 and 3, in the same order as
	 * the difficulty values.
	 */
	void drawStats( Graphics g )
	{

		textBuffer =texts[64];
      	textWidth =font.stringWidth(textBuffer);
	 drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,textColor);

		storage.openRecord(1);
		int score1 = storage.readInt();//read score counter
		textBuffer =texts[65]+ score1;
      	textWidth =font.stringWidth(textBuffer);
	 drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);

		storage.openRecord(2);
		int score2 = storage.readInt();//read score counter
		textBuffer =texts[66]+ score2;
      	textWidth =font.stringWidth(textBuffer);
	 drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
	 
		storage.openRecord(3);
		int score3 = storage.readInt();//read score counter
		textBuffer =texts[67]+ score3;
      	textWidth =font.stringWidth(textBuffer);
	 drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
	 

	}
	/**
	 * Four rows like the options screen, but the first row carries no value. The rows sit 5 pixels
	 * further right, and the cursor moves with them.
	 */
	void drawSettings( Graphics g )
	{
		textBuffer =texts[68];
      	textWidth =font.stringWidth(textBuffer);
	 drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,textColor);
	 
	 textBuffer =texts[69];
      	textWidth =font.stringWidth(textBuffer);
	if (selectedItem == 1)
 	{
	drawText(g, textBuffer, (screenWidth /2)-25,(screenHeight / 2)-(lineHeight *1)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-25,(screenHeight / 2)-(lineHeight *1),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}

			if (soundOn == 1) 
				{
				  textBuffer =texts[99];
			}
			else
				{
				 textBuffer =texts[100];
				}
    textBuffer =texts[70]+" "+textBuffer;
      textWidth =font.stringWidth(textBuffer);
	if (selectedItem == 2)
 	{
	drawText(g, textBuffer, (screenWidth /2)-25,(screenHeight / 2)-(lineHeight *0)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-25,(screenHeight / 2)-(lineHeight *0),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}


			if (vibrationOn == 1) 
				{
				  textBuffer =texts[99];
			}
			else
				{
				 textBuffer =texts[100];
				}

    textBuffer =texts[71]+" "+textBuffer;
      textWidth =font.stringWidth(textBuffer);
	if (selectedItem == 3)
 	{
	drawText(g, textBuffer, (screenWidth /2)-25,(screenHeight / 2)+(lineHeight *1)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-25,(screenHeight / 2)+(lineHeight *1),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}


			 textBuffer =texts[72];
      textWidth =font.stringWidth(textBuffer);
		if (selectedItem == 4)
 	{
	drawText(g, textBuffer, (screenWidth /2)-25,(screenHeight / 2)+(lineHeight *2)+1,Graphics.TOP|Graphics.LEFT , 1, shadowColor,highlightColor);    
	}
             else
 	{
	drawText(g, textBuffer, (screenWidth /2)-25,(screenHeight / 2)+(lineHeight *2),Graphics.TOP|Graphics.LEFT , 1, shadowColor,textColor);    
 	}

        g.drawImage( game.cursorImage, (screenWidth / 2)-33, (screenHeight / 2)-(lineHeight *2)+(selectedItem *lineHeight)+7, Graphics.HCENTER|Graphics.VCENTER );
	}
	void drawResult( Graphics g )
	{   
			// Past the last level, the completion texts are shown and savedLevel is reset to 0, so
			// Continue starts again from level 1. Otherwise texts 76 to 78 are shown.
			if ( GameData.level >5)
			{
			 GameData.savedLevel = 0;
		      textBuffer =texts[73];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,textColor);    
		      textBuffer =texts[74];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
		      textBuffer =texts[75];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
			}
			else
			{ 
		      textBuffer =texts[76];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,textColor);    
		      textBuffer =texts[77];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
				tempValue= GameData.score;
			      textBuffer =texts[78];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    
			}

	}
	/**
	 * Shows shots, hits, time, an accuracy figure and, where one remains, the next level number.
	 * tempValue is the one-based number of the level just finished, since the level is incremented
	 * only when this screen is left.
	 */
	void drawStatus( Graphics g )
	{
			 g.setColor(highlightColor);
			 tempValue= GameData.level +1 ;
			      textBuffer =texts[79];
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,textColor);    
				textBuffer =texts[80]+GameData.shotsFired;
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (30),(screenHeight / 2)+(lineHeight *0), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
				textBuffer =texts[81]+GameData.hits;
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (30),(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    

					// elapsed time as minutes:seconds
					int x =(elapsedTicks  /600);
					// Elapsed ticks split into minutes at 600 each and seconds at 10 each. For
					// example, 1530 gives 2 minutes and (1530-1200)/10 = 33, and 650 gives 1
					// minute and 5 seconds. Values under 10 use text 82 with a padding zero, so 5
					// shows as :05.
					int y = (elapsedTicks  -(x*600))/10;
						if (y<10)
						{
				textBuffer =texts[82] +x +":0"+y;    
			      }
					else
						{
				textBuffer =texts[83] +x +":"+y;    
			      }

			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (30),(screenHeight / 2)+(lineHeight *2), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
			      
					// The +1 keeps the divisor at least 1 when fewer than 4 shots were fired. The
					// division truncates before the *100, so the figure is a multiple of 100; for
					// example, 20 hits from 40 shots gives 200/11 = 18, which shows as 1800.
					x = ((GameData.hits *10) /((GameData.shotsFired  / 4)+1))*100;
				textBuffer =texts[84]+x;    
			
			      textWidth =font.stringWidth(textBuffer);
				  drawText(g, textBuffer, (30),(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.LEFT, 1, shadowColor,highlightColor);    
				// The next level number is shown only while it is at most 6. After the fifth level
				// (tempValue 5) it shows 6; after the sixth it is omitted.
				if (tempValue+1<7) {
				textBuffer =texts[85]+(tempValue+1);
			      
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *5), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);    			
				}
	}

	void drawLogo( Graphics g )
	{
        g.drawImage( game.titleImage, (screenWidth/2), (screenHeight / 2), Graphics.HCENTER|Graphics.VCENTER );
	}
		/**
		 * Draws the credits screen, the starting screenState, with the lighter title shadow and
		 * gaps between some rows.
		 */
		void drawCredits( Graphics g )
	{
		      textBuffer =texts[86];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *6), Graphics.TOP|Graphics.RIGHT, 1, titleShadowColor,textColor);    
		      textBuffer =texts[87];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *5), Graphics.TOP|Graphics.RIGHT, 1, titleShadowColor,textColor);    
		      textBuffer =texts[88];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, titleShadowColor,textColor);    
		      textBuffer =texts[89];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, titleShadowColor,textColor);    
		      textBuffer =texts[90];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)-(lineHeight *0), Graphics.TOP|Graphics.RIGHT, 1, titleShadowColor,textColor);    
		      textBuffer =texts[91];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, titleShadowColor,textColor);    
		      textBuffer =texts[92];
		      textWidth =font.stringWidth(textBuffer);
			  drawText(g, textBuffer, (screenWidth /2)+textWidth / 2,(screenHeight / 2)+(lineHeight *3), Graphics.TOP|Graphics.RIGHT, 1, titleShadowColor,textColor);    
	}

	/**
	 * Draws every menu screen: a cleared background, the title image and the sliding background,
	 * then the page for screenState once the background is centred. Finally it draws the fade
	 * message and, at the end of the fade, switches to the title screen.
	 */
	void drawScreen( Graphics g )
    {
                                                  // clear the screen
        g.setColor(0);
	 // Logo screen 13 uses a white background; all others are black.
	 if (screenState==13)
	 {
        g.setColor(0xffffff);
	 }
        g.fillRect( 0, 0, screenWidth, screenHeight+16 );

	 if (screenState!=12 && screenState!=14 && screenState!=13)
	 {
        g.drawImage( game.titleImage, (screenWidth/2), (screenHeight / 2), Graphics.HCENTER|Graphics.VCENTER );
	 }

	// The background image is swapped only while its centre is off the left edge, below
	// -(width/2)+3. On a 176-wide screen that means below -85, so the change is never seen. The
	// stage intro gets the stage image; every other screen gets the heading image.
	if (screenState==5 && slideOffset < -(screenWidth /2)+3) background = game.stageBackground;         // load the stage background
	if (screenState!=5 && slideOffset < -(screenWidth /2)+3) background = game.headingImage;         // load the main background

	if (screenState!=12 && screenState!=13 && screenState!=14)
	{
    	// Drawn centred at slideOffset, so the same value that moves the picture also gates the
    	// menu text and key input.
    	g.drawImage( background, slideOffset, 34, Graphics.HCENTER|Graphics.VCENTER );
	}
	 if (screenState==0) g.setColor(0xeeeeee);

       // The same threshold as keyPressed: page text appears only once the background centre has
       // reached the middle of the screen.
       if (slideOffset > screenWidth / 2-5)              // check if the screen has rolled off yet
        {
            switch (screenState)
            {
                case 1:             // settings

			drawSettings( g );

			break;
                case 2:             // result

			drawResult( g );

			break;

                case 4:
			drawMainMenu( g );
                    break;
                    
                case 5:             // introduce a level
		

			drawStageIntro( g );
					

                    break;
                    
               case 8:
			drawHelpScreen( g );

                    break;
               
               case 9:
			drawStats( g );

                    break;

                case 11:
			drawStatus( g );

                    break;

                case 12:
			drawCredits( g );

                    break;
	

               case 13:
               case 14:
			drawLogo( g );

                    break;

			case 15:             // Settings
			
			drawOptionsMenu( g );

			break;                
            }
	// The bottom hint differs between the main menu and settings screens (text 94) and all other
	// pages (text 93). Both appear only once hintTimer exceeds 20.
	if (screenState!=4 && screenState!=1)
	{
			if (hintTimer >20) 
			{
			textBuffer= texts[93];
                        textWidth =font.stringWidth(textBuffer);
			drawText(g , textBuffer, (screenWidth /2)+textWidth / 2,screenHeight-(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
		}

 	}
	else
	{
			if (hintTimer >20) 
			{
			textBuffer= texts[94];
                        textWidth =font.stringWidth(textBuffer);
			drawText(g , textBuffer, (screenWidth /2)+textWidth / 2,screenHeight-(lineHeight *1), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);
		}

	}
        }
			
			// Starting from 2, it takes nine paints for fadeTimer to pass 10. The title images are
			// then loaded, and any failure is ignored. The game switches to title state 0 with its
			// objects and sprites reset.
			if (fadeTimer>1)
			{
			fadeTimer++;
 
			textBuffer= texts[95];
                        textWidth =font.stringWidth(textBuffer);
			drawText(g , textBuffer, (screenWidth /2)+textWidth / 2,4+(screenHeight /2)-(lineHeight *2), Graphics.TOP|Graphics.RIGHT, 1, shadowColor,highlightColor);

			if (fadeTimer>10)	
			{
	           try
	            {
               		game.titleImage = Image.createImage( "/titlechar2.png" );
			game.headingImage = Image.createImage( "/titleheading.png" );
	            }
        	        catch (Exception err) {}
		background = game.headingImage;   
			screenState = 0;
			game.resetTitleState();
			game.resetObjects();
			game.resetSprites();
			sound.play(6);
			fadeTimer=0;
			}
		}

    }


    // clear all key states when the canvas is shown or hidden
    protected void showNotify() 
    	{ 
			// Clears every held and pressed flag whenever the canvas is shown. A key still down
			// when the canvas was hidden therefore does not stay held, and no stale one-shot press
			// is handled. Released flags and the purchase overlay are left as they are.
			GameData.key0Held = false; GameData.key0Pressed = false;
			GameData.key1Held = false; GameData.key1Pressed = false;
			GameData.key2Held = false; GameData.key2Pressed = false;
			GameData.key3Held = false; GameData.key3Pressed = false; 
			GameData.key4Held = false; GameData.key4Pressed = false;
			GameData.key5Held = false; GameData.key5Pressed = false;
			GameData.key6Held = false; GameData.key6Pressed = false; 
			GameData.key7Held = false; GameData.key7Pressed = false;
			GameData.key8Held = false; GameData.key8Pressed = false;
			GameData.key9Held = false; GameData.key9Pressed = false;
			GameData.downHeld = false; GameData.downPressed = false;
			GameData.fireHeld = false; GameData.firePressed = false; 
			GameData.leftHeld = false; GameData.leftPressed = false;
			GameData.poundHeld = false; GameData.poundPressed = false;
			GameData.upHeld = false; GameData.upPressed = false;
			GameData.rightHeld = false; GameData.rightPressed = false;
			GameData.starHeld = false; GameData.starPressed = false;
		} 
    protected void hideNotify() 
    	{ 
			// Clears the same flags as showNotify when the canvas is hidden, so a release missed
			// while hidden cannot leave a key held.
			GameData.key0Held = false; GameData.key0Pressed = false;
			GameData.key1Held = false; GameData.key1Pressed = false;
			GameData.key2Held = false; GameData.key2Pressed = false;
			GameData.key3Held = false; GameData.key3Pressed = false; 
			GameData.key4Held = false; GameData.key4Pressed = false;
			GameData.key5Held = false; GameData.key5Pressed = false;
			GameData.key6Held = false; GameData.key6Pressed = false; 
			GameData.key7Held = false; GameData.key7Pressed = false;
			GameData.key8Held = false; GameData.key8Pressed = false;
			GameData.key9Held = false; GameData.key9Pressed = false;
			GameData.downHeld = false; GameData.downPressed = false;
			GameData.fireHeld = false; GameData.firePressed = false; 
			GameData.leftHeld = false; GameData.leftPressed = false;
			GameData.poundHeld = false; GameData.poundPressed = false;
			GameData.upHeld = false; GameData.upPressed = false;
			GameData.rightHeld = false; GameData.rightPressed = false;
			GameData.starHeld = false; GameData.starPressed = false;
		} 

}
