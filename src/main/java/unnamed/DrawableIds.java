package unnamed;

/**
 * Resource ids of the drawables that the code names through this class; the values are the generated R ones.
 */
public final class DrawableIds {
    public static final int ic_audio = R.drawable.ic_audio;
    public static final int ic_audio_locked = R.drawable.ic_audio_locked;
    public static final int ic_doc = R.drawable.ic_doc;
    public static final int ic_doc_locked = R.drawable.ic_doc_locked;
    public static final int ic_images = R.drawable.ic_images;
    public static final int ic_images_locked = R.drawable.ic_images_locked;
    public static final int ic_others = R.drawable.ic_others;
    public static final int ic_others_locked = R.drawable.ic_others_locked;
    public static final int ic_pdf = R.drawable.ic_pdf;
    public static final int ic_pdf_locked = R.drawable.ic_pdf_locked;
    public static final int ic_ppt = R.drawable.ic_ppt;
    public static final int ic_ppt_locked = R.drawable.ic_ppt_locked;
    public static final int ic_txt = R.drawable.ic_txt;
    public static final int ic_txt_locked = R.drawable.ic_txt_locked;
    public static final int ic_video = R.drawable.ic_video;
    public static final int ic_video_locked = R.drawable.ic_video_locked;
    public static final int ic_xls = R.drawable.ic_xls;
    public static final int ic_xls_locked = R.drawable.ic_xls_locked;
    public static final int ic_zip = R.drawable.ic_zip;
    public static final int ic_zip_locked = R.drawable.ic_zip_locked;
    public static final int mtrl_ic_cancel = R.drawable.mtrl_ic_cancel;
}
