/*
 * Holds one static RandomProvider that callers reach through current(). The first call to
 * current() installs the default provider, which is built only once, from the candidate class
 * names, through RandomProvider.forNames. Passing a non-null provider to install replaces the one
 * held.
 */
package app.provider;

public class ProviderHolder {

  private static ProviderHolder instance;

  /**
   * Provider built from the candidate names
   */
  private static RandomProvider defaultProvider;

  /**
   * Provider of this holder
   */
  private RandomProvider provider;

  /**
   * Names of the candidate generator classes.
   */
  private static String[] candidateNames;

  static {
    // the names are stored XOR-ed with a five-value key
    String[] names = new String[] { "", "" };
    // Character i of each name is XORed with key[i % 5], so the five values repeat along the
    // string.
    int[] key = {116, 117, 41, 82, 4};
    for (int n = 0; n < names.length; n++) {
      char[] chars = names[n].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ key[i % 5]);
      }
      names[n] = new String(chars).intern();
    }
    candidateNames = names;
  }

  public static void install(RandomProvider rp) {
    // A null argument selects the default provider, which is loaded on the first such call and
    // reused after that.
    if (rp == null) {
      if (defaultProvider == null) {
        loadDefault();
      }
      instance = new ProviderHolder(defaultProvider);
    } else {
      instance = new ProviderHolder(rp);
    }
  }

  public static RandomProvider current() {
    if (instance == null) {
      install(null);
    }
    return instance.getProvider();
  }

  private static void loadDefault() {
    defaultProvider = RandomProvider.forNames(candidateNames);
  }

  /**
   * A null provider falls back to defaultProvider.
   */
  private ProviderHolder(RandomProvider provider) {
    if (provider != null) {
      this.provider = provider;
    } else {
      this.provider = defaultProvider;
    }
  }

  public RandomProvider getProvider() {
    return this.provider;
  }

}
