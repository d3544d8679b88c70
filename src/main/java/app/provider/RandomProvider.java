package app.provider;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

/**
 * Provider of pseudo-random number generator support
 *
 */
public class RandomProvider {

  /**
   * The number of bytes we will test to determine if a class is suitable
   */
  private static int probeSize = 3;

  /**
   * Primary default class for a PRNG
   */
  private Class primary;

  /**
   * Secondary default class for a PRNG
   */
  private Class secondary;

  /**
   * Tertiary default class for a PRNG
   */
  private Class tertiary;

  /**
   * Provider constructor.
   */
  protected RandomProvider(Class primary, Class secondary, Class tertiary) {
    this.primary = primary;
    this.secondary = secondary;
    this.tertiary = tertiary;
  }

  public Class getPrimary() {
    return this.primary;
  }

  public static RandomProvider forNames(String[] names) {
    Vector activeClasses = new Vector();
    for (int i = 0; i < names.length; i++) {
      try {
        activeClasses.addElement(Class.forName(names[i]));
      } catch (Exception e) {
        continue; // classes that cannot be loaded are skipped
      }
    }
    Class[] classes = new Class[activeClasses.size()];
    for (int i = 0; i < activeClasses.size(); i++) {
      classes[i] = (Class) activeClasses.elementAt(i);
    }
    return RandomProvider.select(classes);
  }

  /**
   * Selects classes from the set provided. The first class that can be instantiated becomes the
   * primary; secondary and tertiary need generators that repeat their output for the same seed.
   */
  public static RandomProvider select(Class[] rngClasses) {
    Class primary = null, secondary = null, tertiary = null;
    if (rngClasses != null && rngClasses.length > 0) {
      Random switcher = new Random();
      long seed = switcher.nextLong();
      // stop once both a secondary and a tertiary class have been found
      for (int i = 0; i < rngClasses.length && (secondary == null || tertiary == null); i++) {
        try {
          Class currentClass = rngClasses[i];
          if (currentClass == null) {
            continue;
          }
          Random baseline = (Random) currentClass.newInstance();
          baseline.setSeed(switcher.nextLong());
          baseline.nextBytes(new byte[4]);
          if (primary == null) {
            primary = rngClasses[i];
          }
          // obtain two cohorts
          Random cohortOne = (Random) currentClass.newInstance();
          Random cohortTwo = (Random) currentClass.newInstance();
          // the already used baseline is reseeded together with the fresh cohorts
          baseline.setSeed(seed);
          cohortOne.setSeed(seed);
          cohortTwo.setSeed(seed);
          if (probeSize < 1) {
            probeSize = 1;
          }
          // reference output for the shared seed
          byte[] keyChunk = new byte[8 * probeSize];
          cohortTwo.nextBytes(keyChunk);
          // a reseeded generator must repeat the reference output
          if (tertiary == null) {
            byte[] oracle = new byte[probeSize];
            baseline.nextBytes(oracle);
            boolean go = true;
            for (int j = 0; j < probeSize && go; j++) {
              go = oracle[j] == keyChunk[j];
            }
            if (go)
              tertiary = currentClass;
          }
          // a fresh generator must repeat the reference output as well
          if (secondary == null) {
            byte[] oracle = new byte[probeSize];
            cohortOne.nextBytes(oracle);
            boolean go = true;
            for (int j = 0; j < probeSize && go; j++) {
              go = oracle[j] == keyChunk[j];
            }
            if (go) {
              secondary = rngClasses[i];
            }
          }
        } catch (Exception e) {
          continue; // unusable classes are skipped
        }
      }
    }
    return new RandomProvider(primary, secondary, tertiary);
  }

  /**
   * Constructs a new instance of the primary class, or a SecureRandom if that fails.
   */
  public Random createRandom() {
    try {
      return (Random) this.getPrimary().newInstance();
    } catch (Exception e) {
      return new SecureRandom();
    }
  }

  /**
   * Returns the primary generator where it is a SecureRandom, else a new SecureRandom.
   */
  public SecureRandom getRandom() {
    Random random = this.createRandom();
    if (random instanceof SecureRandom) {
      return (SecureRandom) random;
    }
    return new SecureRandom();
  }

}
