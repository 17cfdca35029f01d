package unnamed;

public final class AppUpdateInfoBuilderImpl extends AppUpdateInfo2.AppUpdateInfoBuilder {
  public int updateType;

  public boolean allowAssetPackDeletion;

  // Bit 1: update type set, bit 2: asset pack deletion flag set
  public byte initBits;

  /**
   * Builds only when both setters have run (initBits == 3). Otherwise it lists what is missing;
   * for example, setting only the update type gives "Missing required properties:
   * allowAssetPackDeletion".
   */
  @Override
  public final AppUpdateInfo2 build() {
    if (this.initBits == 3) {
      return new AppUpdateInfoImpl(this.updateType, this.allowAssetPackDeletion);
    }
    StringBuilder stringBuilder = new StringBuilder();
    if ((this.initBits & 0x1) == 0)
      stringBuilder.append(" appUpdateType");
    if ((this.initBits & 0x2) == 0)
      stringBuilder.append(" allowAssetPackDeletion");
    throw new IllegalStateException("Missing required properties:" + stringBuilder);
  }

  @Override
  public final AppUpdateInfo2.AppUpdateInfoBuilder setAllowAssetPackDeletion(boolean paramBoolean) {
    this.allowAssetPackDeletion = paramBoolean;
    // OR keeps the bit set, so calling a setter again only replaces the value.
    this.initBits = (byte)(this.initBits | 0x2);
    return this;
  }

  public final AppUpdateInfo2.AppUpdateInfoBuilder setAppUpdateType(int paramInt) {
    this.updateType = paramInt;
    this.initBits = (byte)(this.initBits | 0x1);
    return this;
  }
}
