package com.priribex.zztraj.ballistics;

/**
 * Data structure to hold trajectory data
 */
public class TrajectoryData {
	double sightHeight;			// the height of the sight axis above the bore in inches
	int zeroRange;

	String description;
	String dragModel;
	double ballisticCoefficient;		// the bullet's ballistic coefficient

	double bulletWeight;		// in grains
	double muzzleVelocity;		// in feet/second

	double temperature;		// temperature of the atmosphere in Fahrenheit
	double airDensity;
	/**
	 * The three arrays run in parallel with sampleCount entries each, index 0 being the muzzle.
	 * The units of corrections depend on the output type.
	 */
	public double[] velocities;						// Note the [] marking that this is an array
	public double[] times;
	public double[] corrections;
	/**
	 * Speeds in ft/s. The calculator stores the sample indexes whose speeds come nearest these
	 * values.
	 */
	double transonicStartSpeed = 1339.74;
	double transonicEndSpeed = 893.16;
	/**
	 * sampleCount and stepSize are written by TrajectoryCalculator.configure, not by a setter
	 * here.
	 */
	int sampleCount;
	int stepSize;
	int transonicStartIndex;
	int transonicEndIndex;
	public TrajectoryData() {
		super();
	}
	public String getDescription(){
		return description;
	}


	public void setTransonicStartSpeed(double transonicStartSpeed){
		this.transonicStartSpeed=transonicStartSpeed;

	}
	/**
	 * Only temperature and airDensity are kept; altitude and pressure are dropped.
	 */
	public void setAtmosphere(double altitude, double temperature, double pressure, double airDensity){
		this.temperature=temperature;
		this.airDensity=airDensity;
	}
	public void setBallistics(double ballisticCoef, String gType, double bulletWeight,
							  double caliber, double muzzleVelocity) {
		this.ballisticCoefficient=ballisticCoef;
		this.dragModel=gType;
		this.bulletWeight=bulletWeight;
		this.muzzleVelocity=muzzleVelocity;
	}

	public void setSight(String sightType, double sightHeight, int zeroRange){
		this.sightHeight=sightHeight;
		this.zeroRange=zeroRange;
	}
	public void setDescription(String units, String description){
		this.description=description;
	}
	public int getTransonicEndIndex(){
		return transonicEndIndex;
	}
	public void setTransonicEndSpeed(double transonicEndSpeed){
		this.transonicEndSpeed=transonicEndSpeed;
	}


	public int getSampleCount() {
		return sampleCount;
	}
	public int getStepSize() {
		return stepSize;
	}
	public int getTransonicStartIndex() {
		return transonicStartIndex;
	}
}
