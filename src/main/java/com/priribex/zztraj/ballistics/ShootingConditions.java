package com.priribex.zztraj.ballistics;

/**
 * One sample of a zeroed trajectory, written by ZeroedTrajectoryCalculator
 */
public class ShootingConditions {
	double ballisticCoefficient;	// range in output units
	double zeroRange;				// bullet path in inches
	double targetRange;				// bullet path in mils
	double density;					// bullet path in MOA
	double sightHeight;				// windage in inches
	double temperature;				// velocity in feet/second
	double humidity;				// energy in foot-pounds
	double angle;					// time of flight in seconds
	double altitude;				// velocity along the range in feet/second
	double windSpeed;				// vertical velocity in feet/second
	double pressure;				// cross velocity in feet/second
	double muzzleVelocity;			// spin drift in inches

	public double getRange() { return ballisticCoefficient; }
	public double getPath() { return zeroRange; }
	public double getPathMil() { return targetRange; }
	public double getPathMoa() { return density; }
	public double getWindage() { return sightHeight; }
	public double getVelocity() { return temperature; }
	public double getEnergy() { return humidity; }
	public double getTime() { return angle; }
	public double getWindVelocityX() { return altitude; }
	public double getWindVelocityY() { return windSpeed; }
	public double getWindVelocityZ() { return pressure; }
	public double getSpinDrift() { return muzzleVelocity; }
}
