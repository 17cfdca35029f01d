/*
 * Supplies Korean texts keyed by message name, plus two action labels, by filling the messages and
 * actionLabels maps from BaseStringProvider. One shared instance is built lazily with
 * double-checked locking, and all text is fixed at construction.
 */
package unnamed;

import java.util.HashMap;

public class LocalizedStrings extends BaseStringProvider {
  /**
   * volatile makes a thread that sees a non-null instance also see the maps filled by the
   * constructor, which double-checked locking needs.
   */
  public static volatile MessageProvider instance;
  /**
   * Private lock object guarding only the first creation in getInstance.
   */
  public static final Object objSync = new Object();
  public LocalizedStrings() {
    // Keys must match callers exactly, including the mix of camelCase and underscore names; a
    // repeated put would overwrite the earlier text. Each of the 37 keys below is distinct.
    messages = new HashMap<>();
    messages.put("gatewayBlocked", "엔터프라이즈 게이트웨이에서 차단됨");
    messages.put("unknownErrorBody", "알 수 없는 게이트웨이 오류입니다. 다시 시도하십시오. 문제점이 지속되면 IT 관리 팀에 문의하여 지원을 받으십시오.");
    messages.put("noEmailApps", "이메일 앱을 찾을 수 없음");
    messages.put("disconnectedGateway", "엔터프라이즈 게이트웨이에서 연결이 끊어짐");
    messages.put("noAppFound", "이 조치를 수행할 애플리케이션을 찾을 수 없음");
    messages.put("error", "오류");
    messages.put("genericBlock", "애플리케이션에 대한 액세스가 차단되었습니다.");
    messages.put("sslErrorBody", "서버에서 제공한 인증서가 올바르지 않습니다. MaaS360에서 사용자가 실제로 통신 중임을 보증할 수 없습니다.");
    messages.put("clipboardBlocked", "이 조치는 회사 정책에 따라 허용되지 않습니다.");
    messages.put("webpageNotAvailable", "웹 페이지를 사용할 수 없음");
    messages.put("gatewayUnauthErrorBody", "인증 제한시간이 초과되었습니다. 다시 인증하려면 회사 신임 정보를 입력하십시오.");
    messages.put("stateFailedTimestamp", "디바이스 시간이 수정되었기 때문에 사용자를 인증할 수 없습니다. 디바이스 시간을 정정하고 다시 시도하십시오.");
    messages.put("sslUntrustedBody", "이 웹 페이지는 회사 정책에 따라 차단되었습니다. 웹 사이트에서 제공한 보안 인증서가 올바르지 않습니다. IT 관리자에게 추가 지원을 요청하십시오.");
    messages.put("proxyErrorBody", "프록시 오류가 발생했습니다. 다시 시도하십시오. 문제점이 지속되면 IT 관리 팀에 문의하여 지원을 받으십시오.");
    messages.put("resourceTimeoutBody", "인트라넷 웹 사이트에 도달할 수 없습니다. 다시 시도하십시오. 문제점이 지속되면 IT 관리 팀에 문의하여 지원을 받으십시오.");
    messages.put("sdk_activation_blocked", "맬웨어 앱 설치 제거");
    messages.put("email", "이메일");
    messages.put("webpageLoadFailed", "웹 페이지를 로드할 수 없는 이유:");
    messages.put("certAuthFailed", "엔터프라이즈 게이트웨이 인증에 실패했습니다.");
    messages.put("connectedGateway", "엔터프라이즈 게이트웨이에 연결됨");
    messages.put("internalErrorBody", "내부 게이트웨이 오류입니다. 다시 시도하십시오. 문제점이 지속되면 IT 관리 팀에 문의하여 지원을 받으십시오.");
    messages.put("gatewayRequestTimedOut", "엔터프라이즈 게이트웨이에 대한 요청 제한시간 초과");
    messages.put("authText", "MaaS360 앱에 인증");
    messages.put("certDownloadFailed", "엔터프라이즈 게이트웨이 인증서 다운로드에 실패함");
    messages.put("connectingGateway", "게이트웨이에 연결 중");
    messages.put("gatewayTimeoutBody", "엔터프라이즈 게이트웨이에 도달할 수 없습니다. 다시 시도하십시오. 문제점이 지속되면 IT 관리 팀에 문의하여 지원을 받으십시오.");
    messages.put("notifText", "새 알림 있음");
    messages.put("chooseApp", "앱 선택");
    messages.put("unknownHostErrorBody", "인트라넷 웹 사이트에 도달할 수 없습니다. 지정된 URL이 올바른지 확인하고 다시 시도하십시오. 문제점이 지속되면 IT 관리 팀에 문의하여 지원을 받으십시오.");
    messages.put("print_restricted", "회사 정책에 따라 이 디바이스에서 인쇄가 제한됩니다.");
    messages.put("processing", "처리 중...");
    messages.put("need_permission", "전화 사용 권한 제공");
    messages.put("connecting", "연결하는 중...");
    messages.put("appSignFailBlock", "앱 서명자의 유효성을 확인할 수 없어 이 애플리케이션에 대한 액세스가 차단되었습니다.");
    messages.put("unableToConnectGateway", "엔터프라이즈 게이트웨이에 연결할 수 없습니다.");
    messages.put("authFail", "엔터프라이즈 게이트웨이에 대한 인증 실패");
    messages.put("ntlmAuthFailure", "인증이 진행 중입니다. 기다려 주십시오...");

    // Action labels live in their own map, separate from messages, so a lookup in one map will not
    // find keys from the other.
    actionLabels = new HashMap<>();
    actionLabels.put("web_search", "웹 검색");
    actionLabels.put("share", "공유");

  }

  public static MessageProvider getInstance() {
    // The unlocked check skips synchronization once the instance exists. The second check inside
    // the lock stops two threads that both saw null from each building an instance.
    if (instance == null) {
      synchronized (objSync) {
        if (instance == null) {
          instance = new LocalizedStrings();
        }
      }
    }
    return instance;
  }
}
