package com.priribex.zztraj.ballistics;

import android.util.Log;
import com.priribex.zztraj.utility.BallisticCalculator;

/**
 * Like TrajectoryCalculator, but it also tracks crosswind drift and spin drift and writes a full
 * ShootingConditions per sample into ShotData.points.
 */
public class ZeroedTrajectoryCalculator {
	ShotData shot;
	BallisticCalculator stabilityCalculator;

	String unit;			// FEET, METERS, YARDS
	int maxDistance;			// In output units, not feet
	int stepsPerSample;
	int sampleCount;			// Number of output points including last

	double unitFactor;		// Feet per output unit
	double stepTime;			// Distance increment in feet for one integration step
	DragModel dragFunction;		// Drag function for the selected G model

	double elevation = 0;         // Launch angle in minutes of angle
	double densityRatio = 1.0;    // Ratio of current pressure to the standard value
	double windX = 0;             // Wind speed along the line of fire
	double windY = 0;             // Wind speed across the line of fire
	int stepMultiplier = 1;           // Number of output units per integration step
	double gravity = 32.17415;          // Acceleration of gravity
	/**
	 * Set only by setStability, or by computeStability when autoStability is on. At 0 spin drift
	 * is 1.5 × t^1.83.
	 */
	double stability;                // Factor used in the spin drift term
	double standardDensity = 0.07647;           // Standard value the pressure is divided by

	static double dragCoefA = -0.00002926;	// A in formula for drag coeff
	static double dragCoefB = -0.0000000001;	// B in formula for drag coeff
	static double densityCoefA = -0.000006858;     // A in formula for temperature at height
	static double densityCoefB = -0.00000000002776;   // B in formula for temperature at height
	static double dragScale = -0.000208551;	// The constant which drag is scaled by
	static double speedOfSoundCoef = 49.0223;		// for calculating Mach number from v(ft/s) and rankine temp

	double tolerance = 0.00001;  		// Relative speed change that ends the corrector loop

	/**
	 * configure unboxes this value, so passing null to setAutoStability makes configure throw.
	 */
	Boolean autoStability = false;

	public ZeroedTrajectoryCalculator() {
		super();
	}

	// integrateTrajectory steps along the range one output unit at a time.
	// If recordPath then save the state of the bullet at each sample.
	// Stop when maxRange output units are reached.
	// Return the height in feet above or below the horizontal at maxRange.

	private double integrateTrajectory(boolean recordPath,		// save the trajectory details
									   int maxRange,			// maximum range in output units
									   double launchAngle)		// launch angle in minutes of angle
	{
		double xVel, yVel, zVel = 0;	// bullet velocity at the start of a step
		double xVelNew, yVelNew, zVelNew;	// bullet velocity at the end of a step
		double velocity;		// the total speed of the bullet
		double oldVelocity;
		double mach;
		int nextSample;		// distance of the next sample
		double time = 0;		// time of flight
		// y is inches from the sight line, while z and h are feet. z is the lateral offset.
		double y = -shot.sightHeight, z = 0, h;
		double temperature; 	// temperature in Fahrenheit at height h
		double drag;    		// total deceleration divided by velocity
		double dragAx, dragAy, dragAz;  // drag acceleration components at the start of a step
		double newAx, newAy, newAz;     // drag acceleration components at the end of a step
		int sampleIndex = 1; 	// index within trajectory arrays
		double stepCount = 0;		// distance covered in output units
		int loopCount;

		// Wind components in feet/second
		double windXSpeed = windX * 22 / 15;
		double windZSpeed = windY * 22 / 15;

		// Calculate x and y velocity components in feet/second
		xVel = shot.muzzleVelocity * Math.cos(launchAngle / 3437.74677);
		yVel = shot.muzzleVelocity * Math.sin(launchAngle / 3437.74677);

		if (launchAngle == 0) {
			y = 0;
		}
		h = y / 12;			// initial height of the bullet in feet

		if (recordPath) {
			// Point 0 is the muzzle, with zero path angle, windage and spin drift.
			shot.points[0].range = 0;
			shot.points[0].path = y;
			shot.points[0].pathMoa = 0;
			shot.points[0].pathMil = 0;
			shot.points[0].windage = 0;
			shot.points[0].velocity = shot.muzzleVelocity;
			// Energy in ft·lbf is v² × grains / 450400.
			shot.points[0].energy = Math.pow(shot.points[0].velocity, 2) * shot.bulletWeight / 450400.0;
			shot.points[0].time = 0;
			shot.points[0].velocityX = xVel;
			shot.points[0].velocityY = yVel;
			shot.points[0].velocityZ = 0;
			shot.points[0].spinDrift = 0;
		}

		// dragScale is negative, so drag opposes motion. A ballistic coefficient of 0 makes this
		// infinite.
		double dragFactor = dragScale * densityRatio / shot.ballisticCoefficient;

		// Drag at the muzzle
		velocity = Math.sqrt((xVel - windXSpeed) * (xVel - windXSpeed) + yVel * yVel + (zVel - windZSpeed) * (zVel - windZSpeed));
		temperature = ((shot.temperature + 459.67) * Math.exp((densityCoefA + (h * densityCoefB)) * h)) - 459.67;
		mach = velocity / (speedOfSoundCoef * Math.sqrt(temperature + 459.67));
		// Dividing by horizontal speed makes these per-foot rates; xVel must stay positive.
		drag = dragFunction.drag(mach) * dragFactor * velocity * Math.exp((dragCoefA + (dragCoefB * h)) * h) / xVel;
		dragAx = (xVel - windXSpeed) * drag;
		dragAy = drag * yVel - gravity / xVel;
		dragAz = drag * (zVel - windZSpeed);

		nextSample = stepsPerSample;

		do {
			stepCount += stepMultiplier;

			// Predict the velocity at the end of the step from the current drag
			xVelNew = xVel + dragAx * stepTime;
			yVelNew = yVel + dragAy * stepTime;
			zVelNew = zVel + stepTime * dragAz;
			velocity = Math.sqrt((xVelNew - windXSpeed) * (xVelNew - windXSpeed) + yVelNew * yVelNew
					+ (zVelNew - windZSpeed) * (zVelNew - windZSpeed));

			// Correct it with the mean drag until the speed settles
			loopCount = 0;
			// The corrector makes at most 11 passes, using mean start and end accelerations until
			// the relative speed change falls under tolerance.
			do {
				oldVelocity = velocity;
				temperature = ((shot.temperature + 459.67) * Math.exp((densityCoefA + (h * densityCoefB)) * h)) - 459.67;
				mach = velocity / (speedOfSoundCoef * Math.sqrt(temperature + 459.67));
				drag = dragFunction.drag(mach) * dragFactor * velocity * Math.exp((dragCoefA + (dragCoefB * h)) * h) / xVelNew;
				newAx = (xVelNew - windXSpeed) * drag;
				newAy = yVelNew * drag - gravity / xVelNew;
				newAz = drag * (zVelNew - windZSpeed);

				xVelNew = (dragAx + newAx) * 0.5 * stepTime + xVel;
				yVelNew = yVel + (dragAy + newAy) * 0.5 * stepTime;
				zVelNew = zVel + (dragAz + newAz) * 0.5 * stepTime;
				velocity = Math.sqrt((xVelNew - windXSpeed) * (xVelNew - windXSpeed) + yVelNew * yVelNew
						+ (zVelNew - windZSpeed) * (zVelNew - windZSpeed));
				loopCount++;
			} while ((loopCount <= 10) && (Math.abs((velocity - oldVelocity) / velocity) > tolerance));

			// Advance height, drift and time with the mean velocity over the step
			h += (yVel + yVelNew) / (xVel + xVelNew) * stepTime;
			// Drift grows by the mean lateral-to-horizontal speed ratio × step feet.
			z += (zVel + zVelNew) / (xVel + xVelNew) * stepTime;
			time += stepTime * 2 / (xVel + xVelNew);

			// Stored speed is relative to the ground, with no wind terms.
			velocity = Math.sqrt(xVelNew * xVelNew + yVelNew * yVelNew + zVelNew * zVelNew);
			y = h * 12;

			if ((recordPath) && (stepCount >= nextSample)) {
				// Range is in output units, not feet.
				shot.points[sampleIndex].range = (stepCount);
				shot.points[sampleIndex].path = y;
				if (unit.equals("FEET")) {
					// Inches over range in inches, × 1000, gives mils. For example 36 in at 100 yd
					// gives 10 mil.
					shot.points[sampleIndex].pathMil = y * 1000 / (stepCount * 12);
				} else if (unit.equals("YARDS")) {
					shot.points[sampleIndex].pathMil = y * 1000 / (stepCount * 36);
				} else {    // meters
					shot.points[sampleIndex].pathMil = y * 1000 / (stepCount * 39.3701);
				}
				// One mil is 3.4378 MOA.
				shot.points[sampleIndex].pathMoa = shot.points[sampleIndex].pathMil * 3.4378;
				// z is in feet, so windage is stored in inches.
				shot.points[sampleIndex].windage = z * 12;
				shot.points[sampleIndex].velocity = velocity;
				shot.points[sampleIndex].energy = Math.pow(shot.points[sampleIndex].velocity, 2) * shot.bulletWeight / 450400.0;
				shot.points[sampleIndex].time = time;
				shot.points[sampleIndex].velocityX = xVelNew;
				shot.points[sampleIndex].velocityY = yVelNew;
				shot.points[sampleIndex].velocityZ = zVelNew;
				// For example stability 1.5 and t = 1 s give 2.7 × 1.25 = 3.375.
				shot.points[sampleIndex].spinDrift = (stability + 1.2) * 1.25 * Math.pow(time, 1.83);

				sampleIndex++;
				nextSample = nextSample + stepsPerSample;
			}

			xVel = xVelNew;
			yVel = yVelNew;
			zVel = zVelNew;
			dragAx = newAx;
			dragAy = newAy;
			dragAz = newAz;
		} while (stepCount < maxRange);

		Log.i("Trajectory Loop", "!");
		return h;
	}

	private void setDragModel(double ballisticCoefficient, String g) {
		if (g.equals("G1")) {
			dragFunction = new DragModel(DragModel.DragFunction.g1, ballisticCoefficient);
		} else if (g.equals("G5")) {
			dragFunction = new DragModel(DragModel.DragFunction.g5, ballisticCoefficient);
		} else if (g.equals("G6")) {
			dragFunction = new DragModel(DragModel.DragFunction.g6, ballisticCoefficient);
		} else if (g.equals("G7")) {
			dragFunction = new DragModel(DragModel.DragFunction.g7, ballisticCoefficient);
		} else if (g.equals("G8")) {
			dragFunction = new DragModel(DragModel.DragFunction.g8, ballisticCoefficient);
		} else {
			dragFunction = new DragModel(DragModel.DragFunction.g1, ballisticCoefficient);
		}
	}

	private void computeDerivedValues() {
		// update derived values that may have changed after configuration is complete
		if (unit.equals("FEET")) {
			unitFactor = 1;
		} else if (unit.equals("METERS")) {
			unitFactor = 3.280839895013123;
		} else {
			unitFactor = 3;
		}

		stepTime = stepMultiplier * unitFactor;

		// For example airDensity 0.0700 gives a ratio of about 0.915.
		densityRatio = shot.airDensity / standardDensity;

		// Wind is read from shot here; windAngle 90 gives pure crosswind.
		double windSpeed = shot.windSpeed;
		double windAngle = shot.windAngle;

		// Calculate x and z wind components
		if (windSpeed > 0) {
			if (windAngle == 90) {
				windY = windSpeed;
				windX = 0;
			} else {
				windY = Math.sin(windAngle * 0.01745329) * windSpeed;
				windX = Math.cos(windAngle * 0.01745329) * windSpeed;
			}
		} else {
			windX = 0;
			windY = 0;
		}
	}

	/**
	 * Relies on sampleCount being set first, so configure must compute it before calling this.
	 */
	protected void allocateArrays(ShotData shot) {
		shot.points = new ShootingConditions[sampleCount];

		for (int i = 0; i < sampleCount; ++i) {
			shot.points[i] = new ShootingConditions();
		}

		// zeroIndex starts one past the last valid index.
		shot.zeroIndex = sampleCount;
	}

	public void configure(ShotData sd,
						  String unit,
						  int maxDistance,        // in output units, not feet
						  int stepsPerSample,
						  double elevation)  // launch angle in minutes of angle
	{
		// Save args and allocate arrays. >>> You must call this before integrateTrajectory
		this.unit = unit;
		shot = sd;
		this.maxDistance = maxDistance;
		this.stepsPerSample = stepsPerSample;
		this.elevation = elevation;
		// Integer division. A stepsPerSample of 0 throws ArithmeticException.
		sampleCount = maxDistance / stepsPerSample + 1;
		// Runs after shot is assigned, because computeStability reads its fields.
		if (autoStability){
			stability = computeStability();
		}
		allocateArrays(shot);

		setDragModel(sd.ballisticCoefficient, sd.dragModel);
		computeDerivedValues();
	}

	public void computeBulletPath() {
		// Compute the unzeroed projectile path. Assumes configure has been called

		int maxDistance = this.maxDistance;
		Log.i("Computing Bullet Path", "!");
		Log.i("Max Distance", String.valueOf(maxDistance));
		double endheight = integrateTrajectory(true, maxDistance, elevation);
		Log.i("Bullet Ht in Ft", String.valueOf(endheight));
	}
	public void setAutoStability(Boolean autoStability){
		this.autoStability = autoStability;
	}
	/**
	 * Unboxes its argument, so null throws.
	 */
	public void setStability(Double stability){
		this.stability=stability;
	}

	// Computes the zero height from the ballistic calculator's results
	protected double computeStability() {
		// start up ballistic calculator with the current configuration
		this.stabilityCalculator = new BallisticCalculator();
		// Argument order is temperature first, unlike the ShotData setter, which takes altitude
		// first.
		stabilityCalculator.setAtmosphere(shot.temperature, shot.altitude, shot.pressure);
		stabilityCalculator.setBulletParameters(shot.caliber, shot.bulletWeight, shot.bulletLength, 0, shot.muzzleVelocity, shot.twistRate);

		stabilityCalculator.calculate();
		double bulletFactor = stabilityCalculator.getBulletFactor();
		double temperatureFactor = stabilityCalculator.getTemperatureFactor();
		double airDensityRatio = stabilityCalculator.getAirDensityRatio();

		return airDensityRatio * bulletFactor * temperatureFactor;
	}

	public void setVerbose(Boolean verbose) {}
}
