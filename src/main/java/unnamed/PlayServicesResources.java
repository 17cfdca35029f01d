package unnamed;

public final class PlayServicesResources {

  /**
   * Integer resource constant referenced elsewhere by this name.
   */
  public static final int common_google_play_services_unknown_issue = 2131820986;
}
