/*
 * Supplies the Japanese message table and the action labels through a lazily created, process-wide
 * instance. The constructor fills the inherited messages and actionLabels maps with fixed keys and
 * their Japanese text. getInstance builds the object on first use under a lock and returns that
 * same object on every later call. Callers look up text by key, such as gateway errors, SSL
 * warnings and connection states.
 */
package unnamed;

import java.util.HashMap;

public class LocalizedStrings4 extends BaseStringProvider {
    /**
     * This is the monitor that serialises the first creation of the instance, so that two threads
     * racing in getInstance cannot each build a copy.
     */
    public static final Object instanceLock = new Object();
    /**
     * volatile ensures that a thread reading a non-null reference outside the lock also sees the
     * fully built maps; double-checked locking depends on this.
     */
    public static volatile MessageProvider instance = null;

    public LocalizedStrings4() {
        // The keys are identifiers shared with the other string providers, while only the values
        // are localised.
        this.messages = new HashMap<>();
        this.messages.put("gatewayBlocked", "エンタープライズ・ゲートウェイからブロックされました");
        this.messages.put("unknownErrorBody", "不明なゲートウェイ・エラー。再試行してください。問題が解決しない場合は、IT 管理にお問い合わせください。");
        this.messages.put("noEmailApps", "E メール・アプリが見つかりません");
        this.messages.put("disconnectedGateway", "エンタープライズ・ゲートウェイから切断されました");
        this.messages.put("noAppFound", "このアクションを実行するためのアプリケーションが見つかりません");
        this.messages.put("error", "エラー");
        this.messages.put("genericBlock", "アプリケーションへのアクセスがブロックされました。");
        this.messages.put("sslErrorBody", "サーバーによって提示された証明書が無効です。MaaS360 は、通信相手が本当に以下であるかどうかを保証できません:");
        this.messages.put("clipboardBlocked", "この操作は、社内ポリシーにより許可されません");
        this.messages.put("webpageNotAvailable", "Web ページは使用できません");
        this.messages.put("gatewayUnauthErrorBody", "認証がタイムアウトになりました。企業の資格情報を入力して再度認証してください。");
        this.messages.put("stateFailedTimestamp", "デバイス時刻が変更されているため、ユーザーを認証できません。デバイス時刻を修正して、やり直してください。");
        this.messages.put("sslUntrustedBody", "この Web ページは、社内ポリシーによりブロックされています。Web サイトによって提示されたセキュリティー証明書が無効です。詳細については IT 管理者にお問い合わせください。");
        this.messages.put("proxyErrorBody", "プロキシー・エラーが発生しました。再試行してください。問題が解決しない場合は、IT 管理にお問い合わせください。");
        this.messages.put("resourceTimeoutBody", "イントラネット Web サイトに到達できません。再試行してください。問題が解決しない場合は、IT 管理にお問い合わせください。");
        this.messages.put("sdk_activation_blocked", "マルウェア・アプリのアンインストール");
        this.messages.put("email", "E メール");
        this.messages.put("webpageLoadFailed", "以下の理由で Web ページをロードできませんでした。");
        this.messages.put("certAuthFailed", "エンタープライズ・ゲートウェイ認証に失敗しました");
        this.messages.put("connectedGateway", "エンタープライズ・ゲートウェイに接続しました");
        this.messages.put("internalErrorBody", "内部ゲートウェイ・エラー。再試行してください。問題が解決しない場合は、IT 管理にお問い合わせください。");
        this.messages.put("gatewayRequestTimedOut", "エンタープライズ・ゲートウェイの要求がタイムアウトになりました");
        this.messages.put("authText", "MaaS360 アプリで認証");
        this.messages.put("certDownloadFailed", "エンタープライズ・ゲートウェイ証明書のダウンロードに失敗しました");
        this.messages.put("connectingGateway", "ゲートウェイに接続しています");
        this.messages.put("gatewayTimeoutBody", "エンタープライズ・ゲートウェイに到達できません。再試行してください。問題が解決しない場合は、IT 管理にお問い合わせください。");
        this.messages.put("notifText", "新しい通知があります");
        this.messages.put("chooseApp", "アプリの選択");
        this.messages.put("unknownHostErrorBody", "イントラネット Web サイトに到達できません。指定した URL が有効であることを確認し、再試行してください。問題が解決しない場合は、IT 管理にお問い合わせください。");
        this.messages.put("print_restricted", "社内ポリシーにより、デバイスで印刷が制限されています");
        this.messages.put("processing", "処理しています...");
        this.messages.put("need_permission", "電話許可を与えてください");
        this.messages.put("connecting", "接続中...");
        this.messages.put("appSignFailBlock", "アプリ署名者の正当性を確認できないため、このアプリケーションへのアクセスはブロックされました。");
        this.messages.put("unableToConnectGateway", "エンタープライズ・ゲートウェイに接続できません");
        this.messages.put("authFail", "エンタープライズ・ゲートウェイの認証に失敗しました");
        this.messages.put("ntlmAuthFailure", "認証が進行中です。お待ちください...");
        // This is a separate table for the labels of user actions such as web search and sharing.
        this.actionLabels = new HashMap<>();
        this.actionLabels.put("web_search", "Web 検索");
        this.actionLabels.put("share", "共有");
    }

    public static MessageProvider getInstance() {
        // The unlocked first check keeps every call after initialisation from paying for
        // synchronisation.
        if (instance == null) {
            synchronized (instanceLock) {
                // The second check under the lock stops a thread that waited on the lock from
                // replacing an instance another thread has just created.
                if (instance == null) {
                    instance = new LocalizedStrings4();
                }
            }
        }
        return instance;
    }
}
