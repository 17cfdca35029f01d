package unnamed;

/**
 * Resource ids of the strings that the code names through this class; the values are the generated R ones.
 */
public final class StringRes {
    public static final int CertPinning_Error_MaaS360 = R.string.CertPinning_Error_MaaS360;
    public static final int clear_text_end_icon_content_description = R.string.clear_text_end_icon_content_description;
    public static final int mtrl_picker_end_date_description = R.string.mtrl_picker_end_date_description;
    public static final int mtrl_picker_navigate_to_current_year_description = R.string.mtrl_picker_navigate_to_current_year_description;
    public static final int mtrl_picker_navigate_to_year_description = R.string.mtrl_picker_navigate_to_year_description;
    public static final int mtrl_picker_start_date_description = R.string.mtrl_picker_start_date_description;
    public static final int mtrl_picker_today_description = R.string.mtrl_picker_today_description;
    public static final int notification_message_on_certpinning_error = R.string.notification_message_on_certpinning_error;
    public static final int notification_title_on_certpinning_error = R.string.notification_title_on_certpinning_error;
}
