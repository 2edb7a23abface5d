package com.priribex.zztraj.ballistics;

/**
 * Inputs for ZeroedTrajectoryCalculator. Its configure reads these fields and replaces points with
 * freshly allocated samples.
 */
public class ShotData {

	double sightHeight;         // the height of the sight axis above the bore in inches
	String dragModel;
	double ballisticCoefficient;		// the bullet's ballistic coefficient
	double bulletWeight;		// in grains
	double caliber;
	double bulletLength;
	double twistRate;
	double barrelLength;
	double muzzleVelocity;		// in feet/second
	double temperature;		// temperature of the atmosphere in Fahrenheit
	double altitude;
	double pressure;
	double airDensity;

	double windSpeed;
	int windAngle;
	int zeroIndex;

	/**
	 * Allocated by ZeroedTrajectoryCalculator.configure with maxDistance / stepsPerSample + 1
	 * entries. Index 0 is the muzzle.
	 */
	public ShootingConditions[] points;

	public void setSightHeight(double sightHeight) {
		this.sightHeight=sightHeight;

	}
	/**
	 * Argument order is altitude first, unlike BallisticCalculator.setAtmosphere, which takes
	 * temperature first.
	 */
	public void setAtmosphere(double altitude, double temperature, double pressure, double airDensity){
		this.temperature=temperature;
		this.altitude=altitude;
		this.pressure=pressure;
		this.airDensity=airDensity;
	}
	/**
	 * Angle is in degrees. Exactly 90 puts all of the wind across the line of fire.
	 */
	public void setWind(double speed, int angle){
		windSpeed=speed;
		windAngle=angle;
	}
	public void setDebug(Boolean debug, double distance){}

	public void setShot(String description, String gType, double ballisticCoef, double bulletWeight, double caliber,
						double muzzleVelocity) {
		this.dragModel=gType;
		this.ballisticCoefficient=ballisticCoef;
		this.bulletWeight=bulletWeight;
		this.caliber=caliber;
		this.muzzleVelocity=muzzleVelocity;
	}

}
