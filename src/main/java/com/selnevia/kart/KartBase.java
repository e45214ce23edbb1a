/*
 * Keeps the public state of one kart and runs a per-call weapons and stun step for a player
 * RacingCar and six enemy karts. The constructor and initPhysics seed the fields, loadJets and
 * loadWheels attach child meshes, and applyDrag rebuilds forwardAxis from speed. update always
 * goes in one order: animateMine on eight meshes, checkMineHit on up to five mines against each
 * enemy, the player's stun or shield, updateStun for each enemy, the explosion timer, a missile
 * roll, fireMissile, and checkMineHits on the three volley meshes. mineTimer, fireTimer and
 * fireRequested belong to the kart that update is called on, while stun and explosion counters sit
 * on the kart they affect. An enemy's jets and wheels start null, so loadJets and loadWheels must
 * run on it before a stun on it reaches updateStun.
 */
package com.selnevia.kart;

import com.selnevia.effects.BombEffect;
import com.selnevia.tool.AssetLoader;
import com.selnevia.tool.RenderSettings;
import com.threed.jpct.ai;
import com.threed.jpct.an;
import com.threed.jpct.ay;
import com.threed.jpct.bj;

/**
 * Subclasses supply only the asset name passed to RaceCar; the fields are public, and update reads
 * and writes stunned, stunTimer, savedLeftJet, savedRightJet and ready on other KartBase instances
 * directly.
 */
public abstract class KartBase extends RaceCar
{
  /**
   * Set to 300 by initPhysics; the shown code never reads it.
   */
  public int energy;
  public boolean inputLocked = false;
  public ay bodyExtent;
  public ay collisionEllipsoid;
  public ay rightAxis;
  public ay forwardAxis;
  public ay steerVector;
  public boolean boosting2 = false;
  public boolean exploded = false;
  public boolean braking = false;
  public boolean onBoostPad = false;
  public an leftWheel = null;
  public an rightWheel = null;
  public an kartModel = null;
  public an wheelMesh = null;
  public an shieldMesh = null;
  public an shadowMesh = null;
  /**
   * Starts at 0.2, but initPhysics overwrites it with minSpeed; updateStun multiplies it by 0.9 on
   * each stun tick, and applyDrag scales forwardAxis by it.
   */
  public float speed = 0.2F;
  public float topSpeed = 0.0F;
  public boolean turning = false;
  public boolean drifting = false;
  public float turnSpeed = 0.0F;
  public float speedX = 0.0F;
  public float speedY = 0.0F;
  public float speedZ = 0.0F;
  public float pitch = 0.0F;
  public float roll = 0.0F;
  public float yaw = 0.0F;
  public float yawRate = 0.0F;
  public RenderSettings config;
  public boolean active2 = true;
  public boolean collidable = true;
  public boolean paused = false;
  public boolean tracking = true;
  public float lapProgress = 0.0F;
  public long startTime2 = 0L;
  public ay lastPosition;
  public an jetLeft;
  public an jetRight;
  public boolean hit;
  public boolean targeted;
  public boolean ready;
  public boolean crashed2;
  public boolean respawning;
  public long lastHitTime;
  public int lapCount;
  public int respawnDelay;
  public int checkpoint2;
  public int maxWeapons;
  public boolean hasShield;
  public int shieldDuration;
  public boolean shieldActive;
  public boolean invulnerable;
  public boolean spinning;
  public boolean jumping;
  public boolean boostReady;
  public int moveCallCount;
  public int moveInterval;
  public int spawnIndex;
  public boolean reverse;
  public int shieldHits;
  public int shieldStrength;
  public boolean hitByMine;
  public boolean hitByRocket;
  public boolean hitByShell;
  public boolean spawning;
  public boolean onTrack;
  public boolean wrongWay;
  public boolean finishedRace;
  public boolean outOfBounds;
  public int score;
  public int kills;
  public int deaths;
  public int wins;
  public int coins;
  public int tickCount;
  public int frame;
  public int pickups;
  public int weaponType;
  public boolean spunOut;
  /**
   * stunTimer counts from 0 up to stunDuration while stunned is true; a value of 0 marks the first
   * tick, when the jet states are saved.
   */
  public boolean stunned = false;
  public int stunTimer = 0;
  public int stunDuration = 80;
  /**
   * Hold the jets' l() results from the first stun tick so that the same values can be passed back
   * through a() when the stun ends.
   */
  public boolean savedLeftJet = false;
  public boolean savedRightJet  = false;
  /**
   * Stays 0 until initPhysics sets it to 6, so before then a hit needs an f value below 0.
   */
  public float mineRadius = 0;
  public int mineDropCount = 1;
  /**
   * fireTimer counts calls up to fireInterval; at exactly fireInterval it resets and one roll is
   * made, which may set fireRequested for the same update call.
   */
  public boolean fireRequested = false;
  public int fireTimer = 0;
  public int fireInterval = 500;
  /**
   * One counter for all eight meshes passed to animateMine, so it advances once for each mesh
   * whose l() is true, not once per update call.
   */
  public int mineTimer = 0;
  public int mineInterval = 50;
  public int prevBlinkTicks = 0;
  public int blinkTicks;
  public int blinkLength;
  public boolean blinking = false;
  /**
   * Repeats most field initialisers after super(asset); fireTimer and fireInterval are not
   * reassigned and keep 0 and 500 from their declarations.
   */
  public KartBase(String asset)
  {
    super(asset);
    this.inputLocked = false;
    this.bodyExtent = new ay(10.0D, 0.05D, 10.0D);
    this.collisionEllipsoid = new ay(0.00D, 0.05D, 0.00D);
    // Both axes start from getDirection(1); initPhysics later replaces rightAxis, and applyDrag
    // replaces forwardAxis on each call.
    this.rightAxis = getDirection(1);
    this.forwardAxis = getDirection(1);
    this.steerVector = new ay(0.0F, 0.0F, 0.0F);
    this.boosting2 = false;
    this.exploded = false;
    this.braking = false;
    this.onBoostPad = false;
    this.leftWheel = null;
    this.rightWheel = null;
    this.kartModel = null;
    this.wheelMesh = null;
    this.shieldMesh = null;
    this.shadowMesh = null;
    this.turnSpeed = 0.0F;
    this.speedX = 0.0F;
    this.pitch = 0.0F;
    this.roll = 0.0F;
    this.yawRate = 0.0F;
    this.config = new RenderSettings();
    this.active2 = true;
    this.collidable = true;
    this.paused = false;
    this.tracking = true;
    this.lapProgress = 0.0F;
    this.startTime2 = 0L;
    this.lastPosition = new ay();
    this.jetLeft = null;
    this.jetRight = null;
    this.hit = false;
    this.targeted = false;
    this.ready = false;
    this.crashed2 = false;
    this.respawning = false;
    this.lastHitTime = 0L;
    this.lapCount = 0;
    this.respawnDelay = 1000;
    this.checkpoint2 = 0;
    this.maxWeapons = 4;
    this.hasShield = false;
    this.shieldDuration = 1000;
    this.shieldActive = false;
    this.invulnerable = false;
    this.spinning = false;
    this.jumping = false;
    this.boostReady = false;
    this.moveCallCount = 0;
    this.moveInterval = 1;
    this.spawnIndex = 3;
    this.reverse = false;
    this.shieldHits = 6;
    this.shieldStrength = 6;
    this.hitByMine = false;
    this.hitByRocket = false;
    this.hitByShell = false;
    this.spawning = false;
    this.onTrack = false;
    this.wrongWay = false;
    this.finishedRace = false;
    this.outOfBounds = false;
    this.score = 0;
    this.kills = 0;
    this.deaths = 0;
    this.wins = 0;
    this.coins = 0;
    this.tickCount = 0;
    this.frame = 0;
    this.pickups = 0;
    this.weaponType = 2;
    this.spunOut = false;
    this.stunned = false;
    this.stunTimer = 0;
    this.stunDuration = 80;
    this.savedLeftJet = false;
    this.savedRightJet = false;
    this.mineRadius = 0.0F;
    this.mineDropCount = 1;
    this.fireRequested = false;
    this.mineTimer = 0;
    this.mineInterval = 50;
    this.prevBlinkTicks = 0;
    this.blinkTicks = 0;
    // Its declaration has no initialiser, so this line is the only place blinkLength becomes 80.
    this.blinkLength = 80;
    this.blinking = false;
  }
  
  // Drops the three missile meshes above the target and spreads them along its axes.
  private static void fireMissile(final RacingCar racingCar, KartBase target) {
	  
	  ay axisForward = new ay(0.0f, 0.0f, 0.0f);
      ay axisRight = new ay(0.0f, 0.0f, 0.0f);
      ay axisLeft = new ay(0.0f, 0.0f, 0.0f);
      
      axisForward= target.E();
      axisForward.a(8.0f);
	  
      axisRight = target.C();
      axisRight.a(8.0f);
      
      axisLeft= target.C();
      axisLeft.a(-8.0f);
      
      // Each volley mesh gets the same calls: H(), d(4.0f), e() with the target's N() b and d
      // components and a fixed -18.5 between them, then a(true), so all three start at one point
      // before the offsets below.
      racingCar.volley1.H();
      racingCar.volley1.d(4.0f);
      racingCar.volley1.e(new ay(target.N().b, -18.5, target.N().d));
      racingCar.volley1.a(true);
     
      racingCar.volley2.H();
      racingCar.volley2.d(4.0f);
      racingCar.volley2.e(new ay(target.N().b, -18.5, target.N().d));
      racingCar.volley2.a(true);
      
      racingCar.volley3.H();
      racingCar.volley3.d(4.0f);
      racingCar.volley3.e(new ay(target.N().b, -18.5, target.N().d));
      racingCar.volley3.a(true);
      

      // Each offset is scaled by 8. volley1 moves 8 along E(), volley2 moves 8 along E() and 8
      // along C(), and volley3 moves 8 along E() and -8 along C().
      racingCar.volley1.b(axisForward);
      
      racingCar.volley2.b(axisForward);
      racingCar.volley2.b(axisRight);
      
      racingCar.volley3.b(axisForward);
      racingCar.volley3.b(axisLeft);
	  
  }
  
  // Counts down a stun, slowing the kart and making it blink while it lasts.
  private static void updateStun(KartBase kart) {
	  // Enemy stuns begin in checkMineHit or checkMineHits, which set stunned; this method only
	  // counts them down.
	  if (kart.stunned) {
	        	// Saving only at stunTimer 0 keeps the jet states from before the stun, even
	        	// though the blinking below keeps calling c() on the kart.
	        	if(kart.stunTimer == 0) {
	        		kart.savedLeftJet = kart.jetLeft.l();
		            kart.savedRightJet = kart.jetRight.l();
	        	}
	            if (kart.stunTimer < kart.stunDuration) {
	                kart.stunTimer++;
	                // grounded stays true on every stun tick and is set back to false in the same
	                // call that ends the stun.
	                kart.grounded = true;
	                // The slowdown stays after the stun ends. Over the default 80 ticks, speed
	                // drops by 0.9^80, about 0.0002 of its starting value.
	                kart.speed = (float) (kart.speed * 0.9);
	            }
	            // Tested after the increment, so with stunDuration 80 the stun lasts 80 calls: the
	            // call that raises stunTimer from 79 to 80 resets it to 0, clears stunned and
	            // restores both jets.
	            if (kart.stunTimer >= kart.stunDuration) {
	            	kart.stunTimer = 0;
	            	kart.stunned = false;
	            	kart.grounded = false;
	            	kart.jetLeft.a(kart.savedLeftJet);
	            	kart.jetRight.a(kart.savedRightJet);
	            }
	        }
	        // Reached while stunned only with stunTimer between 1 and stunDuration minus 1, so the
	        // first tick has stunTimer 1 and takes the c(-1) branch; even ticks also call b(0.05f)
	        // on the kart.
	        if (kart.stunned) {
	        	if ((kart.stunTimer % 2) == 0) {
	            	kart.leftWheel.c(0);
	            	kart.rightWheel.c(0);
	            	kart.c(0);
	            	kart.b(0.05f);
	            }else if ((kart.stunTimer % 2) == 1) {
	            	kart.leftWheel.c(-1);
	            	kart.rightWheel.c(-1);
	            	kart.c(-1);
	            }
	        }
  }
  /**
   * Tests one volley mesh against the player car's body first, then enemy1 to enemy6 in order; the
   * else-if chain stuns at most one kart per call, the first whose f value from the mesh is below
   * mineRadius, and every hit calls a(false) on the mesh and arms the explosion. Because update
   * calls this last, a stun set here on the player car is handled by the shield and stun code on
   * the next update call.
   */
  private void checkMineHits(final an mine, final RacingCar car, final KartBase enemy1, final KartBase enemy2, final KartBase enemy3, final KartBase enemy4, final KartBase enemy5, final KartBase enemy6,final BombEffect explosion) {
	  if (mine.l()) {
      if (mine.N().f(car.body.N()) < this.mineRadius) {
          mine.a(false);
          car.stunned = true;
          explosion.armed = true;
      }
      else if (mine.N().f(enemy1.N()) < this.mineRadius) {
          mine.a(false);
          enemy1.stunned = true;
          explosion.armed = true;
      }
      else if (mine.N().f(enemy2.N()) < this.mineRadius) {
          mine.a(false);
          enemy2.stunned = true;
          explosion.armed = true;
      }
      else if (mine.N().f(enemy3.N()) < this.mineRadius) {
          mine.a(false);
          enemy3.stunned = true;
          explosion.armed = true;
      }
      else if (mine.N().f(enemy4.N()) < this.mineRadius) {
          mine.a(false);
          enemy4.stunned = true;
          explosion.armed = true;
      }
      else if (mine.N().f(enemy5.N()) < this.mineRadius) {
          mine.a(false);
          enemy5.stunned = true;
          explosion.armed = true;
      }
      else if (mine.N().f(enemy6.N()) < this.mineRadius) {
          mine.a(false); 
          enemy6.stunned = true;
          explosion.armed = true;
      }
      // This runs whenever car.raceReset is true, whether or not this call found a hit.
      if(car.raceReset)
      {
    	   if (explosion.bombSprite != null) {
        	   explosion.bombSprite.v();
           }
      }
  }
}
  /**
   * The enemy is tested before the player car. An enemy hit also marks the player car as exploding
   * and mineHit, but does not stun it.
   */
  private void checkMineHit(final an mine, final RacingCar car, final KartBase enemy1,final BombEffect explosion) {
      // update calls this once per enemy for each mine, enemy1 first, so the player car test can
      // run up to six times for one mine in a single update call; it runs only when the enemy test
      // fails.
      if (mine.l()) {
          if (mine.N().f(enemy1.N()) < this.mineRadius) {
              mine.a(false);
              car.exploding = true;
              car.mineHit = true;
              enemy1.stunned = true;
              explosion.armed = true;
          }
          else if (mine.N().f(car.body.N()) < this.mineRadius) {
              mine.a(false); 
              car.stunned = true;
              explosion.armed = true;
          }
      }
  }
  /**
   * With mineTimer at 0 and three meshes whose l() is true, the first gets "onracing_landmine01"
   * at 1, the second "mine" at 2 and the third "onracing_landmine01" at 3, so the string a mesh
   * receives depends on how many meshes came before it.
   */
  private void animateMine(final an mine) {
      if (mine.l()) {
          if (this.mineTimer < this.mineInterval) {
              ++this.mineTimer;
              if (this.mineTimer % 2 == 1) {
                  mine.b("onracing_landmine01");
              }
              else if (this.mineTimer % 2 == 0) {
                  mine.b("mine");
              }
          }
          else if (this.mineTimer == this.mineInterval) {
              this.mineTimer = 0;
          }
      }
  }
  
  /**
   * Sets the base physics values. cruise feeds both targetSpeed and cruiseSpeed, and minSpeed
   * becomes the starting speed. mineRadius, the range at which a dropped mesh hits a car, stays
   * under the 8 at which the mines land behind the player and the volley behind its kart, so
   * either car drives on untouched.
   */
  public final void initPhysics(float cruise, float minSpeed, float targetZ) {
    this.rightAxis = getDirection(1);
    this.lastPosition = getDirection(1);
    this.minSpeed = minSpeed;
    this.targetSpeed = cruise;
    this.cruiseSpeed = cruise;
    // targetX and targetY are fixed at 1.5 and 1.7 for every kart; only targetZ comes from the
    // caller.
    this.targetX = 1.5F;
    this.targetY = 1.7F;
    this.targetZ = targetZ;
    this.spinRate = 1.1F;
    this.brakeTemp = 1.1F;
    this.dragCoef = 0F;
    this.downforce = 0F;
    this.energy = 300;
    this.speed = minSpeed;
    this.mineRadius = 6.0F;
  }
  
  /**
   * Every enemy is dereferenced on each call through updateStun, so all six must be non-null, as
   * must car's mine and volley meshes, shieldMesh, jets and wheels. mineTimer and fireTimer
   * advance on this kart, so calling update on more than one kart per tick advances separate
   * counters.
   */
  public final void update(final RacingCar car, final KartBase enemy1, final KartBase enemy2, final KartBase enemy3, final KartBase enemy4, final KartBase enemy5, final KartBase enemy6,final BombEffect explosion) {
      // The volley meshes also pass through here and share mineTimer with the mines.
      this.animateMine(car.mine1);
      this.animateMine(car.mine2);
      this.animateMine(car.mine3);
      this.animateMine(car.mine4);
      this.animateMine(car.mine5);
      this.animateMine(car.volley1);
      this.animateMine(car.volley2);
      this.animateMine(car.volley3);
      // A drop count of n checks mine1 to mine n against each enemy. Any count outside 1 to
      // 5 checks no mines.
      if (car.mineDropCount == 1) {
    	  this.checkMineHit(car.mine1, car, enemy1, explosion);
          this.checkMineHit(car.mine1, car, enemy2, explosion);
          this.checkMineHit(car.mine1, car, enemy3, explosion);
          this.checkMineHit(car.mine1, car, enemy4, explosion);
          this.checkMineHit(car.mine1, car, enemy5, explosion);
          this.checkMineHit(car.mine1, car, enemy6, explosion);
      }
      else if (car.mineDropCount == 2) {
    	  this.checkMineHit(car.mine1, car, enemy1, explosion);
          this.checkMineHit(car.mine1, car, enemy2, explosion);
          this.checkMineHit(car.mine1, car, enemy3, explosion);
          this.checkMineHit(car.mine1, car, enemy4, explosion);
          this.checkMineHit(car.mine1, car, enemy5, explosion);
          this.checkMineHit(car.mine1, car, enemy6, explosion);
      	  this.checkMineHit(car.mine2, car, enemy1, explosion);
          this.checkMineHit(car.mine2, car, enemy2, explosion);
          this.checkMineHit(car.mine2, car, enemy3, explosion);
          this.checkMineHit(car.mine2, car, enemy4, explosion);
          this.checkMineHit(car.mine2, car, enemy5, explosion);
          this.checkMineHit(car.mine2, car, enemy6, explosion);
      }
      else if (car.mineDropCount == 3) {
    	  this.checkMineHit(car.mine1, car, enemy1, explosion);
          this.checkMineHit(car.mine1, car, enemy2, explosion);
          this.checkMineHit(car.mine1, car, enemy3, explosion);
          this.checkMineHit(car.mine1, car, enemy4, explosion);
          this.checkMineHit(car.mine1, car, enemy5, explosion);
          this.checkMineHit(car.mine1, car, enemy6, explosion);
      	  this.checkMineHit(car.mine2, car, enemy1, explosion);
          this.checkMineHit(car.mine2, car, enemy2, explosion);
          this.checkMineHit(car.mine2, car, enemy3, explosion);
          this.checkMineHit(car.mine2, car, enemy4, explosion);
          this.checkMineHit(car.mine2, car, enemy5, explosion);
          this.checkMineHit(car.mine2, car, enemy6, explosion);
      	  this.checkMineHit(car.mine3, car, enemy1, explosion);
          this.checkMineHit(car.mine3, car, enemy2, explosion);
          this.checkMineHit(car.mine3, car, enemy3, explosion);
          this.checkMineHit(car.mine3, car, enemy4, explosion);
          this.checkMineHit(car.mine3, car, enemy5, explosion);
          this.checkMineHit(car.mine3, car, enemy6, explosion);
      }
      else if (car.mineDropCount == 4) {
    	  this.checkMineHit(car.mine1, car, enemy1, explosion);
          this.checkMineHit(car.mine1, car, enemy2, explosion);
          this.checkMineHit(car.mine1, car, enemy3, explosion);
          this.checkMineHit(car.mine1, car, enemy4, explosion);
          this.checkMineHit(car.mine1, car, enemy5, explosion);
          this.checkMineHit(car.mine1, car, enemy6, explosion);
      	  this.checkMineHit(car.mine2, car, enemy1, explosion);
          this.checkMineHit(car.mine2, car, enemy2, explosion);
          this.checkMineHit(car.mine2, car, enemy3, explosion);
          this.checkMineHit(car.mine2, car, enemy4, explosion);
          this.checkMineHit(car.mine2, car, enemy5, explosion);
          this.checkMineHit(car.mine2, car, enemy6, explosion);
      	  this.checkMineHit(car.mine3, car, enemy1, explosion);
          this.checkMineHit(car.mine3, car, enemy2, explosion);
          this.checkMineHit(car.mine3, car, enemy3, explosion);
          this.checkMineHit(car.mine3, car, enemy4, explosion);
          this.checkMineHit(car.mine3, car, enemy5, explosion);
          this.checkMineHit(car.mine3, car, enemy6, explosion);
      	  this.checkMineHit(car.mine4, car, enemy1, explosion);
          this.checkMineHit(car.mine4, car, enemy2, explosion);
          this.checkMineHit(car.mine4, car, enemy3, explosion);
          this.checkMineHit(car.mine4, car, enemy4, explosion);
          this.checkMineHit(car.mine4, car, enemy5, explosion);
          this.checkMineHit(car.mine4, car, enemy6, explosion);
      }
      else if (car.mineDropCount == 5) {
    	  this.checkMineHit(car.mine1, car, enemy1, explosion);
          this.checkMineHit(car.mine1, car, enemy2, explosion);
          this.checkMineHit(car.mine1, car, enemy3, explosion);
          this.checkMineHit(car.mine1, car, enemy4, explosion);
          this.checkMineHit(car.mine1, car, enemy5, explosion);
          this.checkMineHit(car.mine1, car, enemy6, explosion);
      	  this.checkMineHit(car.mine2, car, enemy1, explosion);
          this.checkMineHit(car.mine2, car, enemy2, explosion);
          this.checkMineHit(car.mine2, car, enemy3, explosion);
          this.checkMineHit(car.mine2, car, enemy4, explosion);
          this.checkMineHit(car.mine2, car, enemy5, explosion);
          this.checkMineHit(car.mine2, car, enemy6, explosion);
      	  this.checkMineHit(car.mine3, car, enemy1, explosion);
          this.checkMineHit(car.mine3, car, enemy2, explosion);
          this.checkMineHit(car.mine3, car, enemy3, explosion);
          this.checkMineHit(car.mine3, car, enemy4, explosion);
          this.checkMineHit(car.mine3, car, enemy5, explosion);
          this.checkMineHit(car.mine3, car, enemy6, explosion);
      	  this.checkMineHit(car.mine4, car, enemy1, explosion);
          this.checkMineHit(car.mine4, car, enemy2, explosion);
          this.checkMineHit(car.mine4, car, enemy3, explosion);
          this.checkMineHit(car.mine4, car, enemy4, explosion);
          this.checkMineHit(car.mine4, car, enemy5, explosion);
          this.checkMineHit(car.mine4, car, enemy6, explosion);
      	  this.checkMineHit(car.mine5, car, enemy1, explosion);
          this.checkMineHit(car.mine5, car, enemy2, explosion);
          this.checkMineHit(car.mine5, car, enemy3, explosion);
          this.checkMineHit(car.mine5, car, enemy4, explosion);
          this.checkMineHit(car.mine5, car, enemy5, explosion);
          this.checkMineHit(car.mine5, car, enemy6, explosion);
      }
      // While shieldMesh.l() is true, a stun costs the player car a shield hit at once and ends
      // without the countdown or blinking.
      if (car.shieldMesh.l()) {
      // Each shielded stun takes exactly one from shieldHits and sets defended; stunTimer is left
      // unchanged, so no countdown starts.
      if (car.stunned) {
      car.shieldHits--;
      car.defended = true;
      car.stunned = false;
      }
      }
      else if(!car.shieldMesh.l()){
      if (car.stunned) {
      	// Same first-tick save as updateStun, reading car's own jets before any blinking.
      	if(car.stunTimer == 0) {
      		car.savedLeftJet = car.jetLeft.l();
            car.savedRightJet = car.jetRight.l();
      	}
          if (car.stunTimer < car.stunDuration) {
              car.stunTimer++;
          }
          // The call that brings stunTimer to stunDuration clears stunned and restores the jets,
          // so the blink block below skips that call.
          if (car.stunTimer >= car.stunDuration) {
        	  car.stunTimer = 0;
        	  car.stunned = false;
        	 
        	  car.jetLeft.a(car.savedLeftJet);
              car.jetRight.a(car.savedRightJet);
          }
      }
      // The player car blinks through car.body, while the enemies use their own c(). Unlike
      // updateStun, this path leaves speed and grounded alone.
      if (car.stunned) {
      	if ((car.stunTimer % 2) == 0) {
          	car.leftWheel.c(0);
          	car.rightWheel.c(0);
          	car.body.c(0);
          }else if ((car.stunTimer % 2) == 1) {
          	car.leftWheel.c(-1);
          	car.rightWheel.c(-1);
          	car.body.c(-1);
          }
      }
      }
      // Enemies get no shield check, so each stun on them runs the full updateStun countdown,
      // including the speed decay.
      KartBase.updateStun(enemy1);
      KartBase.updateStun(enemy2);
      KartBase.updateStun(enemy3);
      KartBase.updateStun(enemy4);
      KartBase.updateStun(enemy5);
      KartBase.updateStun(enemy6);
      
      // The explosion lasts car.explosionLength calls, then clears itself.
      if (car.exploding) {
          // The timer is tested again after the increment, so with an explosionLength of 3 the
          // flag clears on the third call after it was set.
          if (car.explosionTimer < car.explosionLength ) {
              car.explosionTimer++;
           
          }
          if (car.explosionTimer >= car.explosionLength ) {
              car.explosionTimer = 0;
                 car.exploding = false;
                 
          }
      }
   	  // Missile rolls happen only while volleysLeft is 1 to 5. A value above 5 matches no case, so
   	  // it never counts down and no missile is fired.
   	  if(car.volleysLeft>0)
   	  {
   	  // fireTimer moves only while volleysLeft is above 0; starting from 0 it takes 500 calls to
   	  // reach 500, and the 501st call resets it and rolls, so with the default interval there is
   	  // one roll per 501 calls.
   	  if (this.fireTimer < this.fireInterval) {
          this.fireTimer++;
      }
      else if (this.fireTimer == this.fireInterval) {
          this.fireTimer = 0;
          // The chance per roll is (volleysLeft × 10)%: 50% at 5 and 10% at 1. Each hit takes one
          // off volleysLeft, so later missiles get rarer.
          switch (car.volleysLeft) {
              case 1: {
                  if (Math.random() * 100.0 >= 90.0) {
                      // A successful roll only sets fireRequested; the missile is placed further
                      // down in this same call.
                      this.fireRequested = true;
                      car.volleysLeft--;
                  }
                  break;
              }
              case 2: {
                  if (Math.random() * 100.0 >= 80.0) {
                      this.fireRequested = true;
                      car.volleysLeft--;
                  }
                  break;
              }
              case 3: {
                  if (Math.random() * 100.0 >= 70.0) {
                      this.fireRequested = true;
                      car.volleysLeft--;
                  }
                  break;
              }
              case 4: {
                  if (Math.random() * 100.0 >= 60.0) {
                      this.fireRequested = true;
                      car.volleysLeft--;
                  }
                  break;
              }
              case 5: {             
                  if (Math.random() * 100.0 >= 50.0) {              	  
                  this.fireRequested = true;
                  car.volleysLeft--;
                  }
                  break;
              }
          }
      }
   	  }      
      // fireRequested is cleared before the enemy search, so when no enemy has ready set the
      // request is dropped, although volleysLeft was already reduced by the roll. Otherwise the
      // first ready enemy, enemy1 first, becomes the target.
      if (this.fireRequested) {
          this.fireRequested = false;
          if (enemy1.ready) {
              fireMissile(car, enemy1);
          }
          else if (enemy2.ready) { 
              fireMissile(car, enemy2);
          }
          else if (enemy3.ready) {
              fireMissile(car, enemy3);
          }
          else if (enemy4.ready) {
              fireMissile(car, enemy4);
          }
          else if (enemy5.ready) {
              fireMissile(car, enemy5);
          }
          else if (enemy6.ready) {
              fireMissile(car, enemy6);
          }
      }
      // volley1 to volley3 are the missile meshes placed by fireMissile. They are checked against
      // every kart, including the player car, on each call.
      this.checkMineHits(car.volley1, car, enemy1, enemy2, enemy3, enemy4, enemy5, enemy6, explosion);
      this.checkMineHits(car.volley2, car, enemy1, enemy2, enemy3, enemy4, enemy5, enemy6, explosion);
      this.checkMineHits(car.volley3, car, enemy1, enemy2, enemy3, enemy4, enemy5, enemy6, explosion);
  }
  
  
  /**
   * Each jet mesh is loaded from a zip asset, given m(), added to world, attached with a(this),
   * given "jet01" through b(), d(2.0f) and c(10), and ends with a(false); updateStun later reads
   * and restores these meshes through l() and a().
   */
  public void loadJets(String leftJetFile, String rightJetFile, bj world) {
	jetLeft = ai.b(AssetLoader.openZipAsset(leftJetFile));
	jetRight = ai.b(AssetLoader.openZipAsset(rightJetFile));
	jetRight.m();
	jetLeft.m();
	world.b(this.jetLeft); 
    world.b(this.jetRight);
	jetLeft.a(this);
	jetRight.a(this);
    jetLeft.b("jet01");
    jetRight.b("jet01");
    jetRight.d(2.0f);
    jetLeft.d(2.0f);
    jetLeft.c(10);
    jetRight.c(10);
    jetLeft.a(false);
    jetRight.a(false);
  }
  
  /**
   * b(3) on this kart runs first; both wheel meshes then come from zip assets, receive the texture
   * argument through b(), are added to world and attached with a(this). leftWheel and rightWheel
   * are null until this runs, and both stun paths call c() on them.
   */
  public final void loadWheels(bj world, String leftWheelFile, String rightWheelFile, String texture) {
    b(3);
    leftWheel = ai.b(AssetLoader.openZipAsset(leftWheelFile));
    rightWheel = ai.b(AssetLoader.openZipAsset(rightWheelFile));
    leftWheel.b(texture);
    rightWheel.b(texture);
    world.b(this.leftWheel);
    world.b(this.rightWheel);
    leftWheel.a(this);
    rightWheel.a(this);
  }
   
  /**
   * forwardAxis is rebuilt from getDirection(1) and scaled by the current speed, so stun
   * slowdowns carry into it. Its c component is always set to 0.
   */
  public final void applyDrag() {
    this.forwardAxis = getDirection(1);
    // Because speed is read fresh on each call, a stun's 0.9 decay in updateStun shows up in
    // forwardAxis on the next applyDrag call.
    this.forwardAxis.a(this.speed);
    this.forwardAxis.c = 0.0F;
  }
  	  
}
