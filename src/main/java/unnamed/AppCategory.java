/*
 * Defines six app categories, and getAll builds a new array of all of them on each call, in
 * declaration order.
 */
package unnamed;

public enum AppCategory
{
  MAAS_SERVERS, GATEWAY, WORKPLACE_APPS, SSL_PROXY, OTHER, MAAS_CENTRAL;

  public static AppCategory[] getAll()
  {
    AppCategory[] categories = new AppCategory[6];
    categories[0] = MAAS_SERVERS;
    categories[1] = GATEWAY;
    categories[2] = WORKPLACE_APPS;
    categories[3] = SSL_PROXY;
    categories[4] = OTHER;
    categories[5] = MAAS_CENTRAL;
    return categories;
  }
}
