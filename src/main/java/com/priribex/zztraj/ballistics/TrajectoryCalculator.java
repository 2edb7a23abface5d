package com.priribex.zztraj.ballistics;

import android.util.Log;

// Integrates a trajectory numerically.
public class TrajectoryCalculator {

	TrajectoryData shot;		// The shot being calculated
	String unit;				// FEET, METERS, YARDS
	String outputType;
	int maxDistance;			// In output units, not feet
	int stepsPerSample;
	int sampleCount;				// Number of output points including last

	double unitFactor;		// Feet per output unit
	/**
	 * Despite the name this is feet, not seconds: stepMultiplier * unitFactor, so one yard step is
	 * 3 ft.
	 */
	double stepTime;			// Distance increment in feet for one integration step
	DragModel dragFunction;		// Drag function for the selected G model

	double launchAngle = 0;		// Passed to the integration as the launch angle in minutes of angle
	/**
	 * Set in updateDerivedValues as shot.airDensity / standardDensity, e.g. 0.0700 / 0.07647 ≈
	 * 0.915.
	 */
	double densityRatio = 1.0;	// Ratio of current pressure to the standard value
	double windSpeed = 0;			// Magnitude of wind speed
	double windAngle = 0;			// Wind direction in degrees
	/**
	 * windX and windY are taken as mph; integrateTrajectory multiplies by 22/15, so 10 mph becomes
	 * 14.67 ft/s.
	 */
	double windX = 0;              // Wind speed along the line of fire
	double windY = 0;              // Wind speed across the line of fire
	int stepMultiplier = 1;             // Number of output units per integration step
	double gravity = 32.17415;           // Acceleration of gravity
	double standardDensity = 0.07647;        // Standard value the pressure is divided by



	static double dragCoefA = -0.00002926;	// A in formula for drag coeff
	static double dragCoefB = -0.0000000001;	// B in formula for drag coeff
	static double densityCoefA = -0.000006858;     // A in formula for temperature at height
	static double densityCoefB = -0.00000000002776;   // B in formula for temperature at height
	static double dragScale = -0.000208551;	// The constant which drag is scaled by
	static double speedOfSoundCoef = 49.0223;		// for calculating Mach number from v(ft/s) and rankine temp

	double tolerance = 0.00001;  		// Relative speed change that ends the corrector loop

	// integrateTrajectory steps along the range one output unit at a time.
	// If recordPath then save velocity, time and the chosen output at each sample.
	// Stop when maxRange output units are reached.
	// Return the height in feet above or below the horizontal at maxRange.

	private double integrateTrajectory(boolean recordPath,		// save the trajectory details
									   int maxRange,			// maximum range in output units
									   double launchAngle)		// launch angle in minutes of angle
	{
		double x1, y1, z1 = 0;		// bullet velocity at the start of a step
		double xVel, yVel, zVel;	// bullet velocity at the end of a step
		double velocity;		// the total speed of the bullet
		double oldVelocity;
		double mach;
		int nextPoint;		// distance of the next sample
		double time = 0;		// time of flight
		// y is in inches relative to the sight line, so the path starts sightHeight below it. Only
		// a launch angle of exactly 0 starts at the bore.
		double y = -shot.sightHeight, h;
		double temperature; 	// temperature in Fahrenheit at height h
		double drag;    		// total deceleration divided by velocity
		double dragAx, dragAy, dragAz;  // drag acceleration components at the start of a step
		double newAx, newAy, newAz;     // drag acceleration components at the end of a step
		int sampleIndex = 1; 	// index within trajectory arrays
		double stepCount = 0;		// distance covered in output units
		int loopCount;
		// Both start at muzzle speed, so the first sample nearer a threshold than that wins. If
		// none is nearer, the stored index is left unchanged.
		double targetDelta = shot.muzzleVelocity,
				zeroDelta = shot.muzzleVelocity;// minimum difference from transonicEndSpeed and transonicStartSpeed

		// Wind components in feet/second
		double windXSpeed = windX * 22 / 15;
		double windZSpeed = windY * 22 / 15;

		// Calculate x and y velocity components in feet/second
		x1 = shot.muzzleVelocity * Math.cos(launchAngle/3437.74677);
		y1 = shot.muzzleVelocity * Math.sin(launchAngle/3437.74677);

		if (launchAngle == 0) {
			// start at bore height
			y = 0;
		}
		h = y / 12;			// initial height of the bullet in feet

		if (recordPath) {
			shot.velocities[0] = shot.muzzleVelocity;
			shot.times[0] = 0;
			if (outputType.equals("ENERGY")) {
				// Energy in ft·lbf is v² × grains / 450400, e.g. 3000 ft/s with 150 gr ≈ 2997.
				shot.corrections[0] = Math.pow(shot.muzzleVelocity, 2) * shot.bulletWeight / 450400.0;
			} else if (outputType.equals("BULLETPATHMIL")) {
				shot.corrections[0] = 0;
			} else if (outputType.equals("BULLETPATHMOA")) {
				shot.corrections[0] = 0;
			} else {
				shot.corrections[0] = y;
			}
		}

		// dragScale is negative, so the drag terms slow the bullet. A ballistic coefficient of 0
		// makes this infinite.
		double dragFactor = dragScale * densityRatio / shot.ballisticCoefficient;

		// Drag at the muzzle
		velocity = Math.sqrt((x1 - windXSpeed) * (x1 - windXSpeed) + y1 * y1 + (z1 - windZSpeed) * (z1 - windZSpeed));
		// Fahrenheit is shifted to Rankine, scaled by the height factor, then shifted back. h is
		// in feet.
		temperature = (shot.temperature + 459.67) * Math.exp((densityCoefA + densityCoefB * h) * h) - 459.67;
		// At 59 °F the divisor is 49.0223 × √518.67 ≈ 1116 ft/s.
		mach = velocity / (speedOfSoundCoef * Math.sqrt(temperature + 459.67));
		// Accelerations are divided by horizontal speed because the integration variable is
		// distance, not time. x1 must stay positive.
		drag = dragFunction.drag(mach) * dragFactor * velocity * Math.exp((dragCoefA + dragCoefB * h) * h) / x1;
		dragAx = (x1 - windXSpeed) * drag;
		dragAy = drag * y1 - gravity / x1;
		dragAz = drag * (z1 - windZSpeed);

		// Samples are taken every stepsPerSample output units, starting at stepsPerSample rather
		// than 0.
		nextPoint = stepsPerSample;

		/////////////////   Main Loop   //////////////////////
		do {
			stepCount += stepMultiplier;

			// Predict the velocity at the end of the step from the current drag
			xVel = x1 + dragAx * stepTime;
			yVel = y1 + dragAy * stepTime;
			zVel = z1 + stepTime * dragAz;
			velocity = Math.sqrt((xVel - windXSpeed) * (xVel - windXSpeed) + yVel * yVel
					+ (zVel - windZSpeed) * (zVel - windZSpeed));

			// Correct it with the mean drag until the speed settles
			loopCount = 0;
			do {
				oldVelocity = velocity;
				temperature = (shot.temperature + 459.67) * Math.exp((densityCoefA + densityCoefB * h) * h) - 459.67;
				mach = velocity / (speedOfSoundCoef * Math.sqrt(temperature + 459.67));
				// h is still the start-of-step height here and is advanced only after the loop.
				drag = dragFunction.drag(mach) * dragFactor * velocity * Math.exp((dragCoefA + dragCoefB * h) * h) / xVel;
				newAx = (xVel - windXSpeed) * drag;
				newAy = yVel * drag - gravity / xVel;
				newAz = (zVel - windZSpeed) * drag;

				xVel = (dragAx + newAx) * 0.5 * stepTime + x1;
				yVel = y1 + (dragAy + newAy) * 0.5 * stepTime;
				zVel = z1 + (dragAz + newAz) * 0.5 * stepTime;
				velocity = Math.sqrt((xVel - windXSpeed) * (xVel - windXSpeed) + yVel * yVel
						+ (zVel - windZSpeed) * (zVel - windZSpeed));
				loopCount++;
			}
			while ((loopCount <= 10) && (Math.abs((velocity - oldVelocity) / velocity) > tolerance));

			// Advance height and time with the mean velocity over the step
			h += (y1 + yVel) / (x1 + xVel) * stepTime;
			time += stepTime * 2 / (x1 + xVel);

			// This stored speed is relative to the ground, without the wind terms.
			velocity = Math.sqrt(xVel * xVel + yVel * yVel + zVel * zVel);
			y = h * 12;

			// sampleIndex must stay below sampleCount. With stepMultiplier 1 exactly maxDistance /
			// stepsPerSample samples follow index 0.
			if ((recordPath) && (stepCount >= nextPoint)) {
				shot.velocities[sampleIndex] = velocity;
				shot.times[sampleIndex] = time;
				double corrsample;
				if (unit.equals("FEET")) {
					// Inches of drop over range in inches, × 1000, gives mils. For example −20 in
					// at 100 yd gives −5.56 mil.
					corrsample = 1000 * y / (stepCount * 12); // 1000 mil scale
				} else {
					// Any unit other than FEET or YARDS is treated as meters, at 39.3701 in each.
					corrsample = 1000 * y / ((unit.equals("YARDS") ? 36 : 39.3701) * stepCount); // 1000 mil scale
				}
				// save range  to zero and target
				double speedDifference = Math.abs(velocity - shot.transonicEndSpeed);
				if (speedDifference < targetDelta) {
					shot.transonicEndIndex = sampleIndex;
					targetDelta = speedDifference;
				}
				speedDifference = Math.abs(velocity - shot.transonicStartSpeed);
				if (speedDifference < zeroDelta) {
					shot.transonicStartIndex = sampleIndex;
					zeroDelta = speedDifference;
				}
				if (outputType.equals("ENERGY")) {
					shot.corrections[sampleIndex] = Math.pow(velocity, 2) * shot.bulletWeight / 450400.0;
				} else if (outputType.equals("BULLETPATHMIL")) {
					shot.corrections[sampleIndex] = corrsample;
				} else if (outputType.equals("BULLETPATHMOA")) {
					// One mil is 3.4378 MOA, so 2 mil → 6.88 MOA.
					shot.corrections[sampleIndex] = corrsample * 3.4378;
				} else {
					shot.corrections[sampleIndex] = y;
				}
				sampleIndex++;
				nextPoint += stepsPerSample;
			}

			x1 = xVel;
			y1 = yVel;
			z1 = zVel;
			dragAx = newAx;
			dragAy = newAy;
			dragAz = newAz;
		} while ((stepCount < maxRange));
		Log.i("Trajectory Loop", "!");
		// Height is in feet, not the inches stored in corrections.
		return h;
	}

	private void updateDerivedValues() {
		// update derived values that may have changed after configuration is complete
		if (unit.equals("FEET")) {
			unitFactor = 1;
		} else if (unit.equals("METERS")) {
			unitFactor = 3.280839895013123;
		} else {
			unitFactor = 3;
		}

		stepTime = stepMultiplier * unitFactor;
		densityRatio = shot.airDensity / standardDensity;
		// Calculate x and z wind components
		if (windSpeed > 0) {
			// The exact 90 case skips cos, which would otherwise leave a tiny along-fire
			// component. 0.01745329 converts degrees to radians.
			if (windAngle == 90.0) {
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
	 * Any name other than G1, G5, G6, G7 or G8 falls back to G1. A null name throws.
	 */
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

	/**
	 * Replaces any earlier arrays, so samples from a previous configure are lost.
	 */
	protected void allocateArrays(TrajectoryData shot, int sampleCount) {
		shot.velocities = new double[sampleCount];
		shot.times = new double[sampleCount];
		shot.corrections = new double[sampleCount];
	}

	public void configure(TrajectoryData target,	// The shot data comprising characteristics of shot
						  String unit,			// the units with which characteristics were expressed (FEET, METERS, YARDS)
						  int maxDistance,		// the range required for trajectory data (output units)
						  int stepsPerSample,	// between trajectory samples (output units)
						  double launchAngle)	// launch angle in minutes of angle
	{
		// Save args and allocate arrays. >>> You must call this before integrateTrajectory
		this.unit = unit;
		shot = target;
		this.maxDistance = maxDistance;
		this.stepsPerSample = stepsPerSample;
		this.launchAngle = launchAngle;
		// Integer division, e.g. 1000 / 100 + 1 = 11. A stepsPerSample of 0 throws
		// ArithmeticException.
		sampleCount = maxDistance / stepsPerSample + 1;
		target.sampleCount = sampleCount;
		target.stepSize = stepsPerSample;
		allocateArrays(target, sampleCount);

		setDragModel(target.ballisticCoefficient, target.dragModel);
		// Must follow the assignment of shot, since it reads shot.airDensity.
		updateDerivedValues();
	}

	public void computeBulletPath(String outputType) {
		// Compute the unzeroed projectile path. Assumes configure has been called
		this.outputType=outputType;
		int maxDistance = this.maxDistance;
		Log.i("Computing Bullet Path", "!");
		Log.i("Max Distance", String.valueOf(maxDistance));
		double endheight = integrateTrajectory(true, maxDistance, launchAngle);
		Log.i("Bullet Ht in Ft", String.valueOf(endheight));
	}
}
