package com.priribex.zztraj.utility;

import static java.lang.Math.pow;

/**
 * Miller's twist rule: the gyroscopic stability factor of a bullet, as the product of a bullet
 * factor (with its velocity term), a temperature factor and an air density ratio.
 */
public class BallisticCalculator {
    double temperatureF = 59;
    double pressureInHg = 29.92;
    double diameterIn, weightGr, lengthIn, plasticTipIn, velocityFps, twistInPerTurn;

    double bulletFactor;
    double temperatureFactor;
    double airDensityRatio;

    // the altitude acts through the pressure, which is the pressure at that altitude
    public void setAtmosphere(double temperatureF, double altitudeFt, double pressureInHg) {
        this.temperatureF = temperatureF;
        this.pressureInHg = pressureInHg;
    }

    public void setBulletParameters(double diameterIn, double weightGr, double lengthIn, double plasticTipIn,
                                    double velocityFps, double twistInPerTurn) {
        this.diameterIn = diameterIn;
        this.weightGr = weightGr;
        this.lengthIn = lengthIn;
        this.plasticTipIn = plasticTipIn;
        this.velocityFps = velocityFps;
        this.twistInPerTurn = twistInPerTurn;
    }

    public void calculate() {
        // twist and length in calibers, the plastic tip taken off the length
        double t = twistInPerTurn / diameterIn;
        double l = (lengthIn - plasticTipIn) / diameterIn;
        bulletFactor = 30 * weightGr / (t * t * pow(diameterIn, 3) * l * (1 + l * l))
                * pow(velocityFps / 2800, 1.0 / 3.0);
        temperatureFactor = (temperatureF + 460) / 519;
        airDensityRatio = 29.92 / pressureInHg;
    }

    public double getBulletFactor() {
        return bulletFactor;
    }

    public double getTemperatureFactor() {
        return temperatureFactor;
    }

    public double getAirDensityRatio() {
        return airDensityRatio;
    }
}
