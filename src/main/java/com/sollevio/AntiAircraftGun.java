/*
 * Sets up one placed unit, such as a gun, a searchlight, a parked vehicle or a boat, chosen by a
 * numeric type id, and holds the aiming math it uses. The constructor runs a fixed sequence of if
 * blocks keyed on typeId. Later blocks overwrite what earlier shared blocks set. It then applies
 * upgrade ids from the passed list and sets angles and range from the orientation. getTargetArea
 * and findInterceptPoint read this state afterwards. The first rotates a point of targetSprite by
 * defaultAngle, and the second uses posX, posY and targetVelocityX to lead a moving target.
 */
package com.sollevio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

class AntiAircraftGun {


	boolean isStatic;
	boolean isMoving;
	float posX, posY;
	float speed;
	float gravity;
	float aimOffset;
	float radius;
	float targetVelocityX;
	boolean fired=false;
	boolean reloading=false;
	boolean active=false;
	int burstCount=0;
	LootDrop loot = null;
	float scaleX = 1f, scaleY = 1f, heightOffset;
	String weaponType = "searchlight";
	float recoil = 0f, rateOfFire = 0f, spread = 0f;
	float swayRange, swayMin, minDistance, cooldown;
	float baseAngle = 45f;
	float sweepLimit = 135f;
	float currentAngle;
	float previousAngle = currentAngle;
	boolean hasTarget = false;
	Array<Float> angleQueue = new Array<Float>();
	Array<Float> timeQueue = new Array<Float>();
	boolean locked = false;
	float elevation;
	float searchRadius = 30f;
	float maxSearchRadius = searchRadius, minSearchRadius = maxSearchRadius, minRange, maxRange;
	float turnRate;
	boolean disabled;
	boolean dead;
	/**
	 * spriteSize and hitboxSize hold width then height in the units that UNIT_SCALE turns into
	 * pixels, as the type 15 hit polygon shows; some types flip the sign of spriteSize[0] at
	 * random.
	 */
	float[] spriteSize = new float[2];
	float[] hitboxSize = new float[2];
	float spriteWidth;
	float originX = 0.5f, originY = 0.5f;
	float startRotation = -90, rotation = startRotation;
	String baseSpriteName;
	String turretSpriteName;
	boolean hasLight;
	boolean wideBeam;
	boolean hasAmmo;
	Sprite baseSprite;
	Sprite turretSprite;
	Sprite targetSprite;
	Sprite flashSprite;
	boolean isMissile;
	Ship target;
	int typeId;

	static {
		// Unused colour constants and target/upgrade text tables.
		new Color(1f, 1f, 1f, 0.33f);
		new Color(1f, 1f, 1f, 0.66f);
		String[] targetTypeNames = {"", "90mm cannon", "37mm autocannon", "spotlight", "missile", "cannon training",
				"training target", "self-propelled autocannon", "parked enemy plane", "parked enemy plane",
				"parked truck", "parked apc", "moving apc", "enemy plane parked in hangar", "fuel tank", "PT boat"};
		String[] upgradeNames = {"Additional AA gun", "Experienced crews", "Improved propellant", "Improved 90mm shells",
				"Improved searchlights", "Improved autocannon", "Additional 37mm autocannon", "Additional 90mm cannon",
				"Guided rocket battery", "Water-cooled autocannon", "Aiming computation device"};
		String[] upgradeEffects = {"", "faster reload", "faster shells", "powerful 90mm shells", "powerful searchlights",
				"autocannon salvo 6", "", "", "", "autocannon salvo 8", "aim assist"};
		String[] downgradeEffects = {"", "slower reload", "slower shells", "weaker 90mm shells", "weaker searchlights",
				"autocannon salvo 4", "", "", "", "autocannon salvo 6", "aim assist off"};
		String[] upgradeDescriptions = {"You will be authorized to command an additional gun crew",
				"Transfer of more experienced personnel to your unit will improve the reload speed of your batteries",
				"Shells with improved propellant will be faster, giving you more time to aim",
				"Warheads packed with improved high explosive will deal greater damage to targets",
				"More powerful searchlights will have brighter and wider beams",
				"Increases autocannon salvo from 4 to 6 shells",
				"Your battery will be able to equip a second 37mm autocannon",
				"Your unit will receive a second 90mm cannon", "You will receive an experimental guided rocket system",
				"Increases autocannon rate of fire and salvo from 6 to 8 shells",
				"Your gunners will have a computed impact point they should aim at based on target speed and distance"};
	}

	/**
	 * Pixels per unit are one thirty-fifth of the screen height, so a 700-pixel-tall screen gives
	 * 20 pixels per unit.
	 */
	static final float UNIT_SCALE = AocGame.screenHeight / 35f;


	int orientation;
	
	float pivotX, pivotY;
	float defaultAngle;
	
	int barrelCount = 1, barrelIndex;
	float warmup;
	float spreadAngle;
	int shellClass;
	/**
	 * Shell speed scales with screen height, e.g. 175 on a 700-pixel screen; the constructor
	 * multiplies it for missiles and for upgrade 2.
	 */
	float shellSpeed = AocGame.screenHeight*0.25f;
	float shellSpread = 0;
	int shellLifetime = 75;
	float shellDrag = 0.066f;
	float shellSize = AocGame.screenHeight/50f;
	float shellTrailSize = shellSize*0.4f;
	float reloadTime = 1f;
	float shellRange = 1.66f;
	String shellSpriteName = "shell1";
	Polygon hitPolygon;
	Rectangle bounds;

	/**
	 * The field defaults suit a plain gun, and each typeId block then overrides fields, so the
	 * order of the blocks decides the final values for types that match more than one block.
	 */
	AntiAircraftGun(int orientation, float defaultAngle, int typeId,  Array<Integer> upgrades) {

		this.typeId = typeId;
		this.orientation = orientation;
		spriteSize[0]=1.5f;spriteWidth= 1.5f;spriteSize[1]=0.75f;
		hitboxSize[0]=0.6f;hitboxSize[1]=0.4f;

		if(typeId == 3){
			baseSpriteName = "white";
			turretSpriteName = "white";
			hasLight = true;
			wideBeam = true;
			isStatic = true;
		}

		// Types 5 and 6 also pass here and keep shellClass 4 and this pivot, while their own
		// blocks further down replace the sprites, hitbox or shell fields.
		if(typeId == 1 || typeId==5 || typeId == 6) {
			baseSpriteName = "flak88_base";
			turretSpriteName = "flak88_turret";
			shellClass = 4;
			pivotX = 0f;
			pivotY = 0.695f;
			originX = 1f;
			hitboxSize[0]=1.1f;hitboxSize[1]=0.5f;
			spriteSize[0]=2.94f;spriteWidth= 2.94f;spriteSize[1]=0.585f;
		}

		if(typeId == 8 || typeId == 9) {
			baseSpriteName = "parked_plane1";
			if(typeId ==9){
				baseSpriteName = "parked_plane2";
			}
			turretSpriteName = "transparent";
			isStatic = true;
			originX = 1f;
			hitboxSize[0]=1.5f;hitboxSize[1]=0.4f;
			spriteSize[0]=2.43f;spriteWidth= 2.43f;spriteSize[1]=0.75f;
			searchRadius = 20;
		}

		if(typeId==13){
			baseSpriteName = "ju87_parked";
			turretSpriteName = "transparent";
			isStatic = true;
			originX = 1f;
			hitboxSize[0]=1.5f;hitboxSize[1]=0.4f;
			spriteSize[0]=2.8125f;spriteWidth= 2.8125f;spriteSize[1]=0.75f;
			searchRadius = 40;
		}

		if(typeId == 6) {
			baseSpriteName = "target_biplane"+"|"+"target_truck";
			turretSpriteName = "transparent";
			isStatic = true;
			originX = 0.9f;
			hitboxSize[0]=1.4f;hitboxSize[1]=0.6f;
			spriteSize[0]=2.08f;spriteWidth= 2.08f;spriteSize[1]=0.712f;
			// Half the time the width turns negative; types 11, 14 and 10 use the same coin flip.
			if (Math.random() < 0.5) {
				spriteSize[0] *= -1;
			}
		}

		if(typeId == 11) {
			baseSpriteName = "apc_parked";
			turretSpriteName = "transparent";
			isStatic = true;
			originX = 1f;
			hitboxSize[0]=1.3f;hitboxSize[1]=0.6f;
			spriteSize[0]=1.568f;spriteWidth= 1.568f;spriteSize[1]=0.7f;
			if (Math.random() < 0.5) {
				spriteSize[0] *= -1;
			}
		}

		if(typeId == 14) {
			baseSpriteName = "fuel_tank1";
			turretSpriteName = "transparent";
			isStatic = true;
			originX = 1f;
			hitboxSize[0]=1.2f;hitboxSize[1]=0.6f;
			spriteSize[0]=1.428f;spriteWidth= 1.428f;spriteSize[1]=0.7f;
			if (Math.random() < 0.5) {
				spriteSize[0] *= -1;
			}
			searchRadius = 15;
		}

		if(typeId == 12) {
			baseSpriteName = "apc_moving";
			turretSpriteName = "transparent";
			isStatic = true;
			originX = 1f;
			hitboxSize[0]=1.3f;hitboxSize[1]=0.6f;
			spriteSize[0]=1.6234043f;spriteWidth= 1.6234043f;spriteSize[1]=0.7f;
			if (Math.random() < 1.5) {
				spriteSize[0] *= -1;
			}
			swayMin = -80f;
			swayRange = 15f;

		}

		if(typeId == 10) {
			baseSpriteName = "truck_parked";
			turretSpriteName = "transparent";
			isStatic = true;
			originX = 1f;
			hitboxSize[0]=1.3f;hitboxSize[1]=0.6f;
			spriteSize[0]=1.6379999f;spriteWidth= 1.6379999f;spriteSize[1]=0.65f;
			if (Math.random() < 0.5) {
				spriteSize[0] *= -1;
			}
			searchRadius = 15;
		}

		if(typeId == 5){
			shellLifetime = 60;
			shellSpriteName = "shell_training";
			shellClass = 6;
		}
		// Missiles get a 9999 range factor and a spread of 60, and their speed is raised here;
		// upgrade 2 below skips this type.
		if(typeId == 4) {
			isMissile = true;
			baseSpriteName = "flak_rocket_base";
			turretSpriteName = "flak_rocket_turret";
			shellSpriteName = "missile";
			shellClass = 5;
			shellSpeed *= 1.1f;
			shellSpread = 60;
			shellRange = 9999;
			shellLifetime = 45;
			shellDrag =0.075f;
			pivotX = 0.8f;
			pivotY = 0.5f;
			originX = 0.8f;
			hitboxSize[0]=1.3f;hitboxSize[1]=0.5f;
			spriteSize[0]=2.34f;spriteWidth= 2.34f;spriteSize[1]=2.34f;
		}
		// Holds the shared autocannon settings. Type 7 passes here first, then its own block
		// replaces the sprites, origin, pivot and hitbox but keeps the barrels, shells and upgrade
		// effects.
		if(typeId==2 || typeId == 7) {
			barrelCount = 4;
			barrelIndex = 0;
			spreadAngle = 0.12f;
			minDistance = 2f;
			cooldown = 0.3f;
			shellClass = 3;
			shellLifetime = 10;
			shellDrag =0.025f;
			shellSize = AocGame.screenHeight/76f;
			shellTrailSize = shellSize*0.38f;
			shellSpriteName = "ackackshell1";
			baseSpriteName = "flak38_base";
			turretSpriteName = "flak38_turret";
			reloadTime = 2f;
			originX = 1f;

			// Upgrade 9 is checked after upgrade 5, so a list holding both ends with 8 barrels and
			// the narrower 0.09 spread.
			if(upgrades.contains(5,false)) {
				barrelCount = 6;
			}
			if(upgrades.contains(9,false)) {
				barrelCount = 8;
				spreadAngle = 0.09f;
			}
			
			pivotX = 0f;
			pivotY = 0.82f;
			
			hitboxSize[0]=0.6f;hitboxSize[1]=0.4f;
			spriteSize[0]=1.7029998f;spriteWidth= 1.7029998f;spriteSize[1]=0.39000002f;
		}
		if(typeId == 7) {
			baseSpriteName = "sp_aa_base";
			turretSpriteName = "sp_aa_turret";
			originX = 1.1f;
			
			pivotX = 0.082f;
			pivotY = 0.872f;
			
			hitboxSize[0]=1.3f;hitboxSize[1]=0.5f;
			spriteSize[0]=1.785f;spriteWidth= 1.785f;spriteSize[1]=0.572985f;
			swayMin = 80f;
			swayRange = 15f;
		}
		// Type 15 is not in the 2/7 block, so it takes the autocannon shell and upgrade rules
		// here, plus a search radius of 90 copied into maxSearchRadius; minSearchRadius stays at
		// 30.
		if(typeId == 15) {
			barrelCount = 4;
			barrelIndex = 0;
			spreadAngle = 0.12f;
			searchRadius = 90;

			maxSearchRadius = searchRadius;
			minDistance = 2f;
			cooldown = 0.3f;
			shellClass = 3;
			shellLifetime = 10;
			shellDrag =0.025f;
			shellSize = AocGame.screenHeight/76f;
			shellTrailSize = shellSize*0.38f;
			shellSpriteName = "ackackshell1";


			reloadTime = 2f;

			if(upgrades.contains(5,false)) {
				barrelCount = 6;
			}
			if(upgrades.contains(9,false)) {
				barrelCount = 8;
				spreadAngle = 0.09f;
			}

			baseSpriteName = "ptboat";
			turretSpriteName = "ptboat_turret";
			originX = 0.85f;

			pivotX = 0.4f;
			pivotY = 0.57f;

			hitboxSize[0]=4.9f;hitboxSize[1]=0.7526549f;
			spriteSize[0]=8.1f;spriteWidth= 8.1f;spriteSize[1]=0.7526549f*2f;
			spriteWidth= 1.85f;
			swayMin = 80f;
			swayRange = 15f;


			rateOfFire = 6f;
			spread = 0.15f;
			burstCount = 24;
			// The four corners are given as fractions of the 8.1 by about 1.505 sprite, so the
			// first x is 8.1 × 0.106 ≈ 0.86 units.
			hitPolygon =  new Polygon(new float[] {
					spriteSize[0]*0.10619469f,spriteSize[1]*0.04761905f,
					spriteSize[0]*0.097345136f,spriteSize[1]*0.35714287f,
					spriteSize[0]*0.61946905f,spriteSize[1]*0.4047619f,
					spriteSize[0]*0.57522124f,spriteSize[1]*0.071428575f});

			// Multiplies each coordinate in the array from getVertices by UNIT_SCALE, e.g. 0.86
			// units become about 17 pixels at 20 pixels per unit.
			for(int i = 0; i < hitPolygon.getVertices().length; i++){
				hitPolygon.getVertices()[i]*=UNIT_SCALE;
			}

		}
		// Upgrade 1 cuts the range factor by a quarter for every type, from 1.66 to 1.245.
		if(upgrades.contains(1,false)) {
			shellRange *= 0.75f;
		}
		if(upgrades.contains(2,false) && typeId != 4) {
				shellSpeed *=1.2f;
		}
		// The compound assignment casts back to int, so 75 becomes 90, and a product that is not
		// whole is truncated.
		if(upgrades.contains(3,false) && typeId == 1) {
			shellLifetime *= 1.2f;
		}
		
		// Orientation 135 gives a base angle of 135, and any other value, not just 45, gives 45;
		// both branches set the same 20 to 160 range.
		if(orientation ==135){
			baseAngle = 180 - 45;
			this.defaultAngle = currentAngle = baseAngle;
			maxRange = 160f;
			minRange = 20f;
		} else{
			baseAngle = 45;
			this.defaultAngle = currentAngle = baseAngle;
			maxRange = 160f;
			minRange = 20f;
		}

		// Missiles aim steeper, at 60 for orientation 45 and 120 otherwise, so an orientation
		// other than 45 or 135 gives a gun angle of 45 but a missile angle of 120.
		if(isMissile) {

			if (orientation == 45) {
				baseAngle = 60;
			} else {
				baseAngle = 120;
			}
			this.defaultAngle = currentAngle = baseAngle;
		}

		// Type 15 narrows its range to 15 to 145, after the shared 20 to 160 was set above.
		if(typeId == 15){
			maxRange = 145f;
			minRange = 15f;
		}

		bounds = new Rectangle();
	}
	
	/**
	 * Returns null until targetSprite is set. Both points come from targetSprite: its origin point
	 * and the point at the pivotX, pivotY fractions of its size. These and the negated
	 * defaultAngle go to AocGame.rotateAround, whose result is returned.
	 */
	Vector2 getTargetArea(){
		if (targetSprite == null){return null;}
		//centro do target ponto de origem
		float tCx=targetSprite.getX()+targetSprite.getOriginX(), tCy=targetSprite.getY()+targetSprite.getOriginY();
		//centro da arma ponto a ser rotacionado
		float wCx=targetSprite.getX()+targetSprite.getWidth()*pivotX, wCy=targetSprite.getY()+targetSprite.getHeight()*pivotY;
		Vector2 turretRotationOrigin = new Vector2(wCx,
                wCy);
		Vector2 targetCenter = new Vector2(tCx, tCy);
		return AocGame.rotateAround(targetCenter, turretRotationOrigin,-defaultAngle);
	}

	// Solves the quadratic for the time a shell of the given speed meets a target moving at the lead velocity, and
	// returns where the target is then; null when unreachable.
	Vector2 findInterceptPoint(Vector2 targetPosition, float bulletSpeed) {
		Vector2 shooter = new Vector2(posX, posY);
		// 90 when targetVelocityX is negative, 270 otherwise, zero included.
		float angle = ((targetVelocityX < 0) ? 0 : 180) + 90;
		// The sine and cosine of 90 or 270 give (1, about 0) or (−1, about 0), and the scale below
		// multiplies x by targetVelocityX times that sine, so both cases yield roughly
		// (targetVelocityX, 0); e.g. −5 gives angle 90 and (1·−5, 0) = (−5, 0).
		Vector2 targetVelocity = new Vector2(MathUtils.sinDeg(angle),
                MathUtils.cosDeg(angle));
		targetVelocity.scl(targetVelocityX*MathUtils.sinDeg(angle), -targetVelocityX*MathUtils.sinDeg
                (angle));

		double dx = targetPosition.x - shooter.x;
		double dy = targetPosition.y - shooter.y;
		// With d the offset to the target, v its velocity and s the shell speed, the meeting time
		// solves (v·v − s²)t² + 2(v·d)t + d·d = 0; a, halfB and c are those coefficients, with the
		// middle one halved.
		double a = targetVelocity.x * targetVelocity.x + targetVelocity.y * targetVelocity.y - bulletSpeed * bulletSpeed;
		double halfB = targetVelocity.x * dx + targetVelocity.y * dy;
		double c = dx * dx + dy * dy;

		double t;
		// When the target and shell speeds match, the quadratic reduces to 2·halfB·t + c = 0.
		if (a == 0) {
			t = -c / (halfB * 2);
		} else {
			// The roots are center ± sqrt(center² − c/a). Example: shooter at the origin, target
			// at (100,0), targetVelocityX −5, speed 15 give a = −200, halfB = −500, c = 10000,
			// center = −2.5, discriminant 56.25, and roots 5 and −10.
			double center = -halfB / a;
			double discriminant = center * center - c / a;
			if (discriminant < 0) {
				return null; // No solution
			}
			double root = Math.sqrt(discriminant);
			double t1 = center + root;
			double t2 = center - root;
			// The earliest root is used only when positive, otherwise the later one. In the
			// example −10 is skipped and t = 5, so the intercept x is 100 − 5·5 = 75, which a
			// shell at speed 15 covers in that time.
			double earliest = Math.min(t1, t2);
			t = Math.max(t1, t2);
			if (earliest > 0){t = earliest;}
			if (t < 0){return null;}
		}

		double interceptX = targetPosition.x + targetVelocity.x * t;
		double interceptY = targetPosition.y + t * targetVelocity.y;

		return new Vector2((float)interceptX, (float)interceptY);
	}
	
	}
