/*
 * Runs a racing game as an Android activity. onCreate may first copy every field from a stored
 * earlier instance. It then points shared static contexts at this activity, fills in the screen
 * size and hosts an OpenGL ES 2 GLSurfaceView with a GameRenderer. After setup, key presses and
 * touch events do little work themselves: keys adjust the player car, the track objects or the
 * counters, and touches write positions, pointer counts and action codes into gameState for other
 * code to read. The lifecycle methods pause and resume the surface and switch gameState's sound
 * and music flags.
 */
package com.threed.jpct.shader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Window;
import android.view.WindowManager;

import com.selnevia.GameSaver;
import com.selnevia.render.CameraRig;
import com.selnevia.kart.Kart;
import com.selnevia.kart.RacingCar;
import com.selnevia.effects.BombEffect;
import com.selnevia.effects.Fireworks;
import com.selnevia.effects.BoostCycle;
import com.selnevia.data.Placement;
import com.selnevia.race.RaceController;
import com.selnevia.race.RaceTrackBuilder;
import com.selnevia.screen.GameScreens;
import com.selnevia.sensor.TiltSensor;
import com.selnevia.audio.SoundManager;
import com.selnevia.state.GameState;
import com.selnevia.state.LevelState;
import com.selnevia.tool.RenderSettings;
import com.selnevia.missile.ChaserMissile;
import com.selnevia.missile.Missile;
import com.selnevia.missile.LeadMissile;
import com.threed.jpct.ag;
import com.threed.jpct.ak;
import com.threed.jpct.aw;
import com.threed.jpct.ay;
import com.threed.jpct.az;
import com.threed.jpct.bb;
import com.threed.jpct.bj;
import com.threed.jpct.e;
import com.threed.jpct.p;

import java.lang.reflect.Field;

import mm.purchasesdk.Purchase;

public class Game_run extends Activity {

	/**
	 * Static, so other classes can reach it without this activity; onCreate fills it from
	 * Purchase.getInstance() and passes the same object to GameState.purchase.
	 */
	public static Purchase purchase = null;

	ag light;

	Resources resources;
	
	/**
	 * When this is non-null at onCreate, the new activity takes over the earlier instance's field
	 * values instead of keeping its freshly built ones.
	 */
	static Game_run previousInstance = null;

	public c gameEngine;
	public RaceTrackBuilder trackBuilder;
	GameSaver stateManager = new GameSaver();
	/**
	 * Stay zero until onCreate reads the default display; the same values are copied into
	 * gameState.displayWidth and displayHeight.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static boolean started = false;
	private ProgressDialog progressDialog;
	private GLSurfaceView surfaceView;

	private ScaleGestureDetector scaleDetector = null;

	// jPCT

	private GameRenderer renderer = null;
	p frameBuffer = null;
	bj world = null;
	private bj pivotObject = null;
	private e camera = new e();

	aw background = new aw(50, 50, 100);
	private  aw lightColor = new aw(0, 245, 255);
	az numberFont = null;
	private float scaleStep = 0.05f;
	
	public RacingCar playerCar = null;
	
	public Kart kart1 = null;
	public Kart kart2 = null;
	public Kart kart3 = null;
	public Kart kart4 = null;
	public Kart kart5 = null;
	public Kart kart6 = null;
	
	Placement placement = new Placement();
	
	bb textures = bb.a();
	
	long timestamp = 0;
	
	BoostCycle spriteBuffer = new BoostCycle();
	
	CameraRig mainCamera = new CameraRig();
	CameraRig crashCamera = new CameraRig();

	public az blitTexture = new az((byte) 0);

	public boolean enabled = false;
	
	RenderSettings config = new RenderSettings();
	
	LeadMissile missile2 = null;
	Missile missileA = null;
	Missile missileB = null;
	Missile missileC = null;
	Missile missileD = null;
	ChaserMissile chaserMissile = null;
	GameScreens screens = null;
	
	/**
	 * Hold the coordinates of the pointer behind the last handled event; touchActive goes false on
	 * a press and true on a lift.
	 */
	public float touchX = 0;
	public float touchY = 0;
	public boolean touchActive = false;
	
	public GameState gameState = new GameState();
	public LevelState levelState = new LevelState();
	public RaceController raceController = new RaceController();
	
	public BombEffect bombEffect = new BombEffect();
	
	public Fireworks fireworks = new Fireworks();
	public Fireworks starFireworks = new Fireworks();
	
	public SoundManager bombSound = new SoundManager();
	public SoundManager lastLapSound = new SoundManager();
	public SoundManager finishSound = new SoundManager();
	public SoundManager buttonSound = new SoundManager();
	public SoundManager warningSound = new SoundManager();
	public SoundManager countThreeSound = new SoundManager();
	public SoundManager countTwoSound = new SoundManager();
	public SoundManager countOneSound = new SoundManager();
	public SoundManager goSound = new SoundManager();
	public SoundManager speedSound = new SoundManager();
	public SoundManager collideSound = new SoundManager();
	public SoundManager missileSound = new SoundManager();
	public SoundManager goldSound = new SoundManager();
	public SoundManager shieldSound = new SoundManager();
	public SoundManager mineSound = new SoundManager();
	public SoundManager backgroundMusic = new SoundManager();
	
	public TiltSensor tiltSensor = new TiltSensor();
	
	public static Resources appResources;
	
	/**
	 * Does nothing unless the dialog exists and is still showing, so it can be called more than
	 * once.
	 */
	public final void dismissMessage() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {

	        ak.a();
	        // The handler and the c instance both get this activity; the same c instance later
	        // becomes gameState.shader and is passed to purchase.init.
	        MessageHandler gameHandler = new MessageHandler(this); 
	        gameEngine = new c(this, gameHandler); 
	        purchase = Purchase.getInstance();
	    	// A failure here is only printed, and the rest of onCreate still runs.
	    	try {
				purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
			} catch (Exception e2) {
				e2.printStackTrace();
			}    
	    	
			// The copy runs before the context and gameState.shader assignments below, so those
			// end up on whatever objects survive the copy; surfaceView and renderer are then built
			// anew whatever was copied.
			if (previousInstance != null) {
				Game_run oldShaderInstance = previousInstance;
				// Copy every declared field of the previous instance into this one
				try {
					// Every declared field, static ones included, is overwritten from the previous
					// instance, so gameEngine, stateManager and the other objects built above are
					// replaced by the old ones. Any reflection failure aborts onCreate.
					for (Field field : oldShaderInstance.getClass().getDeclaredFields()) {
						field.setAccessible(true);
						field.set(this, field.get(oldShaderInstance));
					}
				} catch (Exception e2) {
					throw new RuntimeException(e2);
				}
			}
	    	
			super.onCreate(savedInstanceState);
			
			// These statics belong to other classes and are not touched by the copy, so they are
			// set again on every onCreate.
			SoundManager.context = this;
			TiltSensor.context = this;
			stateManager.context = this;
			GameState.context = this;
			GameState.purchase = purchase;
			
			gameState.shader = gameEngine;

	        // Android requires window features to be requested before setContentView is called
	        // further down; it throws if the order is swapped.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        
	        Display display = getWindowManager().getDefaultDisplay();
	        screenWidth = display.getWidth() ;
			screenHeight = display.getHeight() ;	        
			
			gameState.displayWidth = screenWidth; 
			gameState.displayHeight = screenHeight;
	        
	         surfaceView = new GLSurfaceView(getApplication());
	       // GLSurfaceView needs the client version set before setRenderer, otherwise the context
	       // would not be created for OpenGL ES 2.
	       surfaceView.setEGLContextClientVersion(2);

	       renderer = new GameRenderer(this);
	       surfaceView.setRenderer(renderer);
			
		    setContentView(surfaceView);
	        appResources = getResources();
		    
			// Runs last, after the content view exists, with both this activity and the c
			// instance.
			purchase.init(this, gameEngine);

	}	 
    
    	@Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
    		 
    		// Every branch below dereferences playerCar or trackBuilder, so until both are
    		// assigned, keys only get the default handling.
    		if (playerCar == null || trackBuilder == null) {
    			return super.onKeyDown(keyCode, event);
    		}
    		ay move;
    		
    	   // E and W are exclusive through else-if; because keyCode holds one value, at most one
    	   // of the later ifs also runs in the same call.
    	   if (keyCode == KeyEvent.KEYCODE_E) {
    		   move = playerCar.body.E();
    		   move.a(-10f);
    		   playerCar.body.b(move);
    			 
    	   } else if (keyCode == KeyEvent.KEYCODE_W) {
    		   move = playerCar.body.E();
    		   move.a(3f);
    		   playerCar.body.b(move);   			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_P) {
    			 playerCar.lapIndex++;
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_A) {
    		   RaceTrackBuilder.debugStep++;

	   			for (int i = 0; i < trackBuilder.trackSegments.length; i++) {
	   				trackBuilder.trackSegments[i].b(new ay(1f, 0f, 0f));
	   			}

	   			// A and V share countC: A raises it and passes it to shadowMesh, V lowers it and
	   			// passes it to shieldMesh. From 2, pressing A sends 3 to the shadow mesh.
	   			gameState.countC++;
	   			playerCar.shadowMesh.c(gameState.countC);
	   			playerCar.shadowMesh.b("carshadow");
    			 
    	   }

    	   // S and D only raise request flags; the save or load itself happens wherever those
    	   // flags are read.
    	   if (keyCode == KeyEvent.KEYCODE_S) {
    		   gameState.saveRequested = true;
    			 
    	   }

    	   if (keyCode == KeyEvent.KEYCODE_D) {
    		   gameState.loadRequested = true;
    			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_Z) {
   			levelState.firstPlay = false;
   			 
    	   }
    	   
    	   // Sets the step to an absolute 10, which undoes any increments from A or C.
    	   if (keyCode == KeyEvent.KEYCODE_X) {
    		   RaceTrackBuilder.debugStep = 10;
 			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_C) {
    		   RaceTrackBuilder.debugStep++;
    		   trackBuilder.speedBoosts[4].b(0.01f);				 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_G) {
    			playerCar.exploding = true;   			 
    	   }
    	   
    	   // The decrement comes before the call, so a debugScale of 5 becomes 4 and 0.04f is
    	   // passed.
    	   if (keyCode == KeyEvent.KEYCODE_H) {
    		   RaceTrackBuilder.debugScale--;
    			trackBuilder.carObject.d(RaceTrackBuilder.debugScale * 0.01f);   			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_T) {
    		   RaceTrackBuilder.debugTurn--;
    		   trackBuilder.carObject.b(-0.01f);
    			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_V) {
			  gameState.countC--;
			  playerCar.shieldMesh.c(gameState.countC);
    		   RaceTrackBuilder.debugShieldSteps++;			 
    			 
    	   }
    	   
    	   // B records a menu name and clears both pause flags, while U marks the race as running;
    	   // neither key changes anything else.
    	   if (keyCode == KeyEvent.KEYCODE_B) {
    		   gameState.lastMenuName = "preracechallenge";

    		   gameState.pauseMenuOpen = false;
    		   gameState.raceInterrupted = false;
			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_U) {
    		   gameState.raceRunning = true;
    		   gameState.raceInterrupted = false;
			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_I) {
    		   RaceTrackBuilder.debugOffsetY = RaceTrackBuilder.debugOffsetY + RaceTrackBuilder.debugStep;
    		   trackBuilder.carObject.b(new ay(0, RaceTrackBuilder.debugStep , 0));
    		   
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_O) {
    			gameState.lastMenuName = "car00";
 			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_J) {
    		   RaceTrackBuilder.debugOffsetX = RaceTrackBuilder.debugOffsetX - RaceTrackBuilder.debugStep;
    			trackBuilder.carObject.b(new ay(-RaceTrackBuilder.debugStep, 0 , 0));
			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_K) {
    		   RaceTrackBuilder.debugOffsetY = RaceTrackBuilder.debugOffsetY - RaceTrackBuilder.debugStep;
    		   trackBuilder.carObject.b(new ay(0, -RaceTrackBuilder.debugStep , 0));
			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_L) {
    		   RaceTrackBuilder.debugOffsetZ = RaceTrackBuilder.debugOffsetZ - RaceTrackBuilder.debugStep;
    		   trackBuilder.carObject.b(new ay(0, 0 , -RaceTrackBuilder.debugStep));
			 
    	   }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_Q) {
    			gameState.raceFinished = true;
    	   }
    	   
    	   // Y jumps lapIndex straight to 3, whereas P raises it one lap at a time.
    	   if (keyCode == KeyEvent.KEYCODE_Y) {
    		   
    			playerCar.lapIndex = 3;
         }
    	   
    	   if (keyCode == KeyEvent.KEYCODE_N) {
    		   
    			mainCamera.scaleFactor++;
         }

    	   if (keyCode == KeyEvent.KEYCODE_M) {
    		   
    			levelState.gold = 3888;
         }

        // Every key also gets the default handling, so BACK leaves and the volume keys work.
        return super.onKeyDown(keyCode, event);

    }
        
        @Override
        protected void onPause() {
                super.onPause();

                surfaceView.onPause();
        }

        @Override
        protected void onResume() {
                // Force landscape orientation
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {      		          		               		               
                        // The check skips the request when landscape is already set. It runs
                        // before super.onResume, so the activity resumes with the orientation
                        // already requested.
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);                         
                }

                super.onResume();
                surfaceView.onResume();
                 
                // Resuming switches both sound flags back on but does not call setBackgroundMusic;
                // onStop below does.
                gameState.soundEffectsOn = true;
                gameState.musicOn = true;

        }
        
        @Override
        protected void onStop() {
                super.onStop();

                // The flags are cleared first so that setBackgroundMusic reads both as switched
                // off.
                gameState.soundEffectsOn = false;
                gameState.musicOn = false;

				backgroundMusic.setBackgroundMusic(gameState);

        }        
        
 	   @Override
 	   public boolean onTouchEvent(MotionEvent me){
        	   
           // This is where we deal with touches. Both single pointer touches and multitouch.
             int action = me.getAction();
        	   
             
        	   // selectedSlot and lastTouch are updated for every single-pointer action, including
        	   // ones that none of the branches below handle, such as a cancel.
        	   if (me.getPointerCount() == 1) {                 	
        		   
        		   gameState.selectedSlot = 1;
        		   
        		   gameState.lastTouchX = me.getX(0);
        		   gameState.lastTouchY = me.getY(0);
        		   
                	   
      			// touchAction codes used here: 1 for a press, 3 for a move, 4 for a one-finger
      			// lift, and 2 for a pointer lift in the two-pointer path.
      			if (action == MotionEvent.ACTION_DOWN){
      		
      		    			me.getX(0);
      		    			me.getY(0);
      		    			
      		    			touchX = me.getX(0);
      		    			
      		    			touchY = me.getY(0);
      		    			
      		    			gameState.touchAction = 1;
      		    			gameState.touchUp = false;
      		    
      		    			gameState.pointer0X = me.getX(0);
      		    			// pointer0Y takes the Y coordinate here; keep X and Y paired the same
      		    			// way in every branch.
      		    			gameState.pointer0Y = me.getY(0);
      		    			
      		    			touchActive = false;
      		    			// −1000 lies far off screen and marks that no release has happened
      		    			// yet; ACTION_UP later writes the real lift position into dragX and
      		    			// dragY.
      		    			gameState.dragX = -1000;
      		    			gameState.dragY = -1000;
      						
      			} else if (action == MotionEvent.ACTION_MOVE) {
      				
      		    		touchX = me.getX(0);
      	    			
      	    			touchY = me.getY(0);
      	    			
      	    			gameState.touchAction = 3;
      	    			gameState.touchUp = false;
      	    		
      	    			gameState.pointer0X = me.getX(0);
      	    			gameState.pointer0Y = me.getY(0);
      	    			
      	    			// buttonTouched is cleared on move and on lift, but not on press.
      	    			gameState.buttonTouched = false;
      	    			
      			} else if (action == MotionEvent.ACTION_UP){
        			
      				touchActive = true;
      	    		touchActive = true;
      				touchX = me.getX(0);
  	    			touchY = me.getY(0);
  	    			
  	    			gameState.dragX = me.getX(0);
  	    			gameState.dragY = me.getY(0);
  	    			
  	    			gameState.touchAction = 4;
  	    			gameState.touchUp = true;
  	    		
  	    			gameState.pointer0X = me.getX(0);
  	    			gameState.pointer0Y = me.getY(0);
  	    			
  	    			gameState.buttonTouched = false;
      	    			
      			}
        		   
        	   }
        		
        	   // Three pointers only record the count in selectedSlot; no coordinates are stored.
        	   if (me.getPointerCount() == 3) {
        		   gameState.selectedSlot = 3;
        		   
        	   }
        	   
           // With two pointers, lastTouch always comes from index 0 and dragStart from index 1,
           // whatever the action, so both positions stay current during a move.
           if (me.getPointerCount() == 2) {
        	   
        	   gameState.buttonTouched = false;
        	   
        	   gameState.selectedSlot = 2;
        	   
        	   gameState.lastTouchX = me.getX(0);
		       gameState.lastTouchY = me.getY(0);
		       gameState.dragStartX = me.getX(1);
    		   gameState.dragStartY = me.getY(1);
        		   
             	   
   			if (action == MotionEvent.ACTION_DOWN){
   				
   				// Only an ACTION_DOWN that arrives while two pointers are counted switches the
   				// player car on.
   				playerCar.setActive(true);
   						
   			}
   			
      		// Each finger has its own flag here, pointer0Up or pointer1Up, in place of the shared
      		// touchUp used in the one-pointer path.
      		if (action == MotionEvent.ACTION_POINTER_DOWN){
    			
    			me.getX(0);
    			me.getY(0);
    			
    			touchX = me.getX(0);
    			
    			touchY = me.getY(0);
    			
    			gameState.touchAction = 1;
    			gameState.pointer0Up = false;
    			touchActive = false;
    			gameState.pointer0X = me.getX(0);
    			gameState.pointer0Y = me.getY(0);
				
    			gameState.dragX = -1000;
    			gameState.dragY = -1000;
			
			}
			
			if (action == MotionEvent.ACTION_POINTER_2_DOWN){
					
					me.getX(1);
	    			me.getY(1);
	    			
	    			touchX = me.getX(1);
	    			
	    			touchY = me.getY(1);
	    			
	    			gameState.touchAction = 1;
	    			gameState.pointer1Up = false;
	    			
	    			gameState.pointer1X = me.getX(1);
	    			gameState.pointer1Y = me.getY(1);
   			
      			}

   			// Unlike a one-finger ACTION_UP, this sets touchActive but leaves dragX and dragY as
   			// they were.
   			if (action == MotionEvent.ACTION_POINTER_UP){
     			
				touchX = me.getX(0);
    			
    			touchY = me.getY(0);
    			
    			gameState.touchAction = 2;
    			gameState.pointer0Up = true;
    			touchActive = true;
    			
    			gameState.pointer0X = me.getX(0);
    			gameState.pointer0Y = me.getY(0);
   			
			}
   			
   			if (action == MotionEvent.ACTION_POINTER_2_UP){
     			
				touchX = me.getX(1);
    			
    			touchY = me.getY(1);
    			
    			gameState.touchAction = 2;
    			gameState.pointer1Up = true;
    			
    			gameState.pointer1X = me.getX(1);
    			gameState.pointer1Y = me.getY(1);
   			
			}
        	    			
      			}
  	   
  	   // After updating gameState, the event is still passed to the default handler, and its
  	   // result is returned.
  	   return super.onTouchEvent(me);
  	   
     }
    
}
