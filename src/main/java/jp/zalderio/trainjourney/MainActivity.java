/*
 * Plays a simulated train ride on the selected line. A Handler loop runs once every
 * STATION_INTERVAL ms and steps through a stage cycle (welcome, next station, soon, arrived,
 * end-of-line pause), updating the scrolling display board and the station list and speaking
 * announcements through Speech. Each announcement carries an utterance id, and onSpeechDone uses
 * it to pick a sound effect: driving or crossing, stop, or door. Every onResume reloads the
 * station list, line name and counters from preferences, then restarts the loop. Every onPause
 * saves the line number and passed count and cancels the loop. Station position and stage survive
 * rotation through the saved instance state.
 */
package jp.zalderio.trainjourney;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements 
        SpeechProgressListenerInterface,
        SwitchLineDialogFragment.SwitchLineDialogListener {

    // 定数
    //  WELCOME（進行方向確認・出発駅・次駅・・・・　となる）
    private final static int STAGE_WELCOME = 10;
    //  NEXT_STATION（次駅・高田馬場、次駅・秋葉原、などとなる）
    private final static int STAGE_NEXT_STATION = 20;
    //  SOON_STATION（間もなく高田馬場、間もなく秋葉原となる）
    private final static int STAGE_SOON_STATION = 30;
    //  ARRIVED_STATION（高田馬場に着いた、秋葉原に着いた）
    private final static int STAGE_ARRIVED_STATION = 40;
    //  終点到着後の休止
    private final static int STAGE_BREAK_FINAL_STATION = 50;

    // 定数
    //  1駅進むまでのインターバル
    private final static int STATION_INTERVAL = 12000;
    // 定数
    //  初期化待ちのインターバル
    private final static int INIT_INTERVAL = 500;

    // メンバ変数
    //  駅名リスト表示アダプタ クラス
    private ListViewAdapter listViewAdapter;
    // メンバ変数
    //  電光掲示板クラス
    private DisplayBoard displayBoard;
    // メンバ変数
    //  音声合成エンジン クラス
    private Speech speech;
    // メンバ変数
    //  ハンドラ
    private Handler handlerStation = new Handler();
    // メンバ変数
    //  ランナブル
    private Runnable runnableStation;
    // メンバ変数
    //  鉄道駅情報 リスト
    private ArrayList<StationData> stationDataList = new ArrayList<>();
    // メンバ変数
    //  現在駅順番
    private int stationIndex;
    // メンバ変数
    //  ステージ
    private int stationStage;
    // メンバ変数
    //  踏切まであと何駅か
    private int crossingCount;
    // メンバ変数
    //  鉄道路線名
    private String lineName;
    // メンバ変数
    //  初期化はこれから？　それとも完了済？
    private boolean isInitDone = false;
    // メンバ変数
    //  効果音再生エンジン クラス
    private SoundEffect se;
    // メンバ変数
    //  広告管理のクラス（静的）
    public static AdsControl adsControl;
    // メンバ変数
    //  シンボルカラー報酬広告のクラス（静的）
    public static SymbolLineColorAds symbolLineColorAds;
    // メンバ変数
    //  通過駅の数
    public static int passedStationNum = 0;
    // メンバ変数
    //  ユーザーが選択した路線番号
    public static int selectedLineNum = 1;
    // メンバ変数
    //  バナー広告を表示しない期限
    private Date untilNoBannerAdsTime;

    // 定数
    //  踏切音までの駅数の基準： 10
    private final static int CROSSING_RANDOM_BASE = 10;

    /**
     * Stores the ad helpers in static fields so other classes can reach them through MainActivity.
     * Station data is not loaded here; onResume does that. Without a saved bundle the ride starts
     * at index 0 in the welcome stage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //タイトルとテーマの設定
        setTheme(R.style.TrainJourneyTheme);

        setContentView(R.layout.activity_main);

        // 画面を常に点灯させる
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 広告管理の生成
        adsControl = new AdsControl();
        // 広告の初期化
        adsControl.initAds();
        // リワード広告のセットアップ
        adsControl.initNoAdsReward();

        symbolLineColorAds = new SymbolLineColorAds();
        symbolLineColorAds.initSymbolLineColorReward();

        //アクションバー
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.app_name);

        // Only position and stage are restored here; the loop itself is started later by onResume.
        if(savedInstanceState != null) {
            // スクリーン回転から戻ってきた場合の復帰ここから
            stationIndex = savedInstanceState.getInt(getString(R.string.save_station_index));
            stationStage = savedInstanceState.getInt(getString(R.string.save_station_stage));
        } else {
            stationIndex = 0;
            stationStage = STAGE_WELCOME;
        }

        // メディア音量をコントロールする
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 効果音再生エンジンの初期化
        se = new SoundEffect(getApplicationContext());
        // 音声合成エンジンの初期化
        speech = new Speech(getApplicationContext());
        // 音声合成の発話速度
        setSpeechRate();
        // 電光掲示板 クラス
        displayBoard = findViewById(R.id.displayBoard);

        // 踏切音呼び出し回数
        setCrossingCount();

        L.d("オンクリエイト");
    }

    /**
     *  音声合成の発話速度
     */
    private void setSpeechRate() {
        // Japanese speaks at normal speed; every other language is slowed to 0.8.
        if(Locale.getDefault().getLanguage().equals("ja")) {
            speech.setSpeechRate(1.0f);
        } else {
            speech.setSpeechRate(0.8f);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * The keys come from the same string resources that onCreate reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.d("オンセーブインスタンスステート");

        // スクリーン回転から戻ってきた場合の復帰に必要な項目の退避
        outState.putInt(getString(R.string.save_station_index), stationIndex);
        outState.putInt(getString(R.string.save_station_stage), stationStage);
    }

    /**
     * readPreference must run first. It replaces stationDataList with a new list object, and the
     * adapter built below must wrap that new object. It also sets untilNoBannerAdsTime, which the
     * banner check reads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        L.d("オンリジューム");

        // 各駅名情報とかの入手
        readPreference();

        // 効果音再生エンジンの読込
        se.readSoundPool();


        // In landscape the window goes fullscreen and the banner code is skipped entirely.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            // 横: タイトルを非表示
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else {

            // 広告読み込み
            AdView adView = findViewById(R.id.adViewBannerMain);

            // A negative compareTo means the no-banner deadline has already passed, so the banner
            // is shown. For example, a deadline of 10:00 checked at 11:00 shows the ad, and one
            // checked at 09:00 hides it.
            if ( untilNoBannerAdsTime.compareTo( Calendar.getInstance().getTime() ) < 0) {
                // 広告居る
                adsControl.showBannerAds(adView);
                L.d("[バナー広告表示]");
            } else {
                // 広告 綺麗さっぱり消す
                adView.setVisibility(View.GONE);
                L.d("[バナー広告無し]");
            }
        }


        // リストビューアダプタの設定
        ListView listViewStationSign = findViewById(R.id.listViewStationSign);
        listViewAdapter = new ListViewAdapter(this, R.layout.list_item, stationDataList);
        listViewStationSign.setAdapter(listViewAdapter);

        // 音声合成のリスナー設定
        speech.setListener(this);

        // 停車中なら現在駅を強調表示
        if(stationStage == STAGE_WELCOME || stationStage == STAGE_ARRIVED_STATION) {
            // Highlights stationIndex when the saved stage is WELCOME or ARRIVED_STATION. Other
            // stages pass -1, the same value controlStage uses while moving between stations.
            listViewAdapter.setOnStationIndex(stationIndex);
        } else {
            listViewAdapter.setOnStationIndex(-1);
        }

        // 運転開始
        startTrain();
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.d("オンポーズ");

        // 各駅名情報とかの保管
        savePreference();

        // ハンドラ後始末
        handlerStation.removeCallbacksAndMessages(null);

        // Nulling the runnable matters: startTrain returns early while it is non-null, so without
        // this line the loop would never restart on the next onResume.
        runnableStation =null;

        // 音声合成エンジンの停止
        speech.stop();

        // 効果音再生エンジンの停止
        se.release();

        displayBoard.stopScroll();
    }

    @Override
    protected void onDestroy() {
        // Speech is released only here; onPause just stops it, so the same engine is reused across
        // pause and resume.
        super.onDestroy();

        // 音声合成エンジンの停止
        if(speech != null) speech.release();

        L.d("デストロイ");
    }

    /**
     * 運転開始
     */
    private void startTrain() {

        // Keeps a second runnable from starting, which would advance stages twice as often.
        if(runnableStation != null) return;

        runnableStation = new Runnable() {
            @Override
            public void run() {
                // isInitDone is never reset. So only the very first run waits INIT_INTERVAL (500
                // ms) before the first stage. After a later pause and resume, the first run goes
                // straight to controlStage and then repeats every 12000 ms.
                if(!isInitDone) {
                    isInitDone = true;
                    handlerStation.postDelayed(runnableStation, INIT_INTERVAL);
                } else {
                    // ステージ定期処理
                    controlStage();

                    // 次の駅まで　待機
                    handlerStation.postDelayed(runnableStation, STATION_INTERVAL);
                }
            }
        };

        // キック
        handlerStation.post(runnableStation);
    }

    /**
     * ステージ定期処理
     */
    private void controlStage() {

        // Stays empty when the list is empty; the stages below that use these values require
        // stationIndex to be inside the list.
        String stationName = "";
        String stationYomigana = "";

        // 駅が0よりも大きいかチェックすよ
        // 鉄道駅情報 リストの数
        int stationDataListSize = stationDataList.size();

        // 後で使うよ
        Spanned spannedHtml;

        // The lookup relies on stationIndex < size. The stages keep it in range by wrapping to 0
        // when the last station is passed, and line switches and settings reset it to 0.
        if(stationDataListSize > 0) {
            stationName = stationDataList.get(stationIndex).getStationName();
            stationYomigana = stationDataList.get(stationIndex).getStationYomigana();
        }


        switch ( stationStage ) {
            // 出発放送
            case STAGE_WELCOME:
                // 駅のリストが存在するかチェックすよ
                L.d("STAGE_WELCOME");
                // Needs at least a start and an end station. With zero or one station it announces
                // the suspended message and leaves the stage at WELCOME, so the same message
                // repeats every interval.
                if( 2 <= stationDataListSize ) {
                    // 次ー駅ーはー　から　本当に始まる

                    listViewAdapter.setOnStationIndex(stationIndex);
                    // 終点
                    String stationEndName = stationDataList.get(stationDataListSize - 1).getStationName();
                    // The terminal is always the last list element, and it is named in the welcome
                    // announcement.
                    String stationEndYomigana = stationDataList.get(stationDataListSize - 1).getStationYomigana();
                    // 本日は何線をご利用ください
                    spannedHtml = HtmlCompat.fromHtml(getString(R.string.display_welcome, lineName, stationEndName), HtmlCompat.FROM_HTML_MODE_COMPACT);
                    displayBoard.setSpannedText(spannedHtml, DisplayBoard.SCROLL_MODE.SCROLL);
                    displayBoard.startScroll();

                    // 音声合成にて　路線名と終点

                    speech.speechText(getString(R.string.announce_welcome, lineName, stationEndYomigana));

                    // 次の駅へ
                    stationIndex++;
                    // The departure station is counted here, so a full run of n stations adds n to
                    // passedStationNum: one at welcome, then one at each of the n-1 arrivals.
                    passedStationNum++;

                    stationStage = STAGE_NEXT_STATION;

                } else  {
                    // でも駅がなかったらここから動かない
                    // 運転見合わせと鉄道路線名を画面に出す
                    spannedHtml = HtmlCompat.fromHtml(getString(R.string.display_suspended, lineName, lineName), HtmlCompat.FROM_HTML_MODE_COMPACT);
                    displayBoard.setSpannedText(spannedHtml, DisplayBoard.SCROLL_MODE.SCROLL);
                    displayBoard.startScroll();

                    // 運転見合わせと鉄道路線名を音声合成にて
                    speech.speechText(getString(R.string.announce_suspended, lineName, lineName));

                }

                break;

            // Sets the arrow on the upcoming station and clears the highlight. The "NEXT_STATION"
            // id makes onSpeechDone count down toward the crossing sound.
            case STAGE_NEXT_STATION:
                L.d("STAGE_NEXT_STATION");
                // 次 何々
                stationDataList.get(stationIndex).setArrowOn(true);
                listViewAdapter.setOnStationIndex(-1);

                // 電光掲示板表示
                spannedHtml = HtmlCompat.fromHtml(getString(R.string.display_next_stop, stationName), HtmlCompat.FROM_HTML_MODE_COMPACT);
                displayBoard.setSpannedText(spannedHtml, DisplayBoard.SCROLL_MODE.SCROLL);
                displayBoard.startScroll();
                // 音声合成（駅名とドアの方向）

                speech.speechText(getString(R.string.announce_next_stop, stationYomigana, stationYomigana, stationDataList.get(stationIndex).getStationDoor().getString()), "NEXT_STATION");

                // 間もなく
                stationStage = STAGE_SOON_STATION;

                break;

            case STAGE_SOON_STATION:
                L.d("STAGE_SOON_STATION");

                // The display text is the same in both branches. Only the spoken line differs: the
                // terminal version has no door side.
                stationDataList.get(stationIndex).setArrowOn(true);
                listViewAdapter.setOnStationIndex(-1);

                if ( stationDataListSize - 1 == stationIndex ) {
                    // 間もなく終点

                    // 電光掲示板
                    spannedHtml = HtmlCompat.fromHtml(getString(R.string.display_soon_station, stationName), HtmlCompat.FROM_HTML_MODE_COMPACT);
                    displayBoard.setSpannedText(spannedHtml, DisplayBoard.SCROLL_MODE.SCROLL);
                    displayBoard.startScroll();
                    // 音声合成
                    speech.speechText(getString(R.string.announce_soon_last_station, stationYomigana), "SOON_STATION");

                } else {
                    // 間もなく
                    // 電光掲示板
                    spannedHtml = HtmlCompat.fromHtml(getString(R.string.display_soon_station, stationName), HtmlCompat.FROM_HTML_MODE_COMPACT);
                    displayBoard.setSpannedText(spannedHtml, DisplayBoard.SCROLL_MODE.SCROLL);
                    displayBoard.startScroll();
                    // 音声合成（駅名とドアの方向）
                    speech.speechText(getString(R.string.announce_soon_station, stationYomigana, stationDataList.get(stationIndex).getStationDoor().getString()), "SOON_STATION");

                }

                // ドアが開くね
                stationStage = STAGE_ARRIVED_STATION;
                break;


            // The train is stopped, so the board text is fixed and scrolling stops, and the arrow
            // gives way to the highlight.
            case STAGE_ARRIVED_STATION:
                L.d("STAGE_ARRIVED_STATION");

                stationDataList.get(stationIndex).setArrowOn(false);
                // 現在駅を強調表示
                listViewAdapter.setOnStationIndex(stationIndex);

                // 到着表示
                spannedHtml = HtmlCompat.fromHtml(getString(R.string.display_arrived_station, stationName), HtmlCompat.FROM_HTML_MODE_COMPACT);
                displayBoard.setSpannedText(spannedHtml, DisplayBoard.SCROLL_MODE.FIXED);
                displayBoard.stopScroll();

                if(stationDataList.size() - 1 == stationIndex) {
                    // 終点のアナウンス
                    speech.speechText(getString(R.string.announce_arrived_last_station, stationYomigana, stationYomigana, lineName),"ARRIVED_STATION");

                } else {
                    // 普通の駅
                    speech.speechText(getString(R.string.announce_arrived_station, stationYomigana, stationYomigana),"ARRIVED_STATION");
                }


                // 次の駅ね
                stationIndex++;
                passedStationNum++;
                // Example with 5 stations: arriving at index 4 makes stationIndex 5, and 5 <= 5
                // wraps it to 0 and enters the pause. Arriving at index 2 gives 3 and goes on to
                // NEXT_STATION.
                if(stationDataList.size() <= stationIndex) {
                    stationIndex = 0;
                    stationStage = STAGE_BREAK_FINAL_STATION;
                } else {
                    stationStage = STAGE_NEXT_STATION;
                }
                break;

            // Clears the board and the highlight for one interval. WELCOME then restarts from
            // index 0, which was already reset on arrival.
            case STAGE_BREAK_FINAL_STATION:
                L.d("STAGE_BREAK_FINAL_STATION");
                listViewAdapter.setOnStationIndex(-1);
                displayBoard.setSpannedText(null, DisplayBoard.SCROLL_MODE.FIXED);

                stationStage = STAGE_WELCOME;
                break;

        }

        // 駅名リストを更新
        listViewAdapter.notifyDataSetChanged();
    }

    /**
     * 設定保存
     */
    private void savePreference() {
        // Only the line number and passed count are persisted; position and stage are not.
        PreferenceAccess pfa = new PreferenceAccess(getApplicationContext());
        // 選択中の路線番号
        pfa.saveSelectedLineNum(selectedLineNum);
        // 通過駅数
        pfa.savePassedStation(passedStationNum);

    }

    /**
     * 各駅 情報の読込とか
     */
    private void readPreference() {
        // clear() empties the old list object the previous adapter still holds before the field is
        // pointed at the newly read list.
        PreferenceAccess pfa = new PreferenceAccess(getApplicationContext());
        // 選択中の路線番号

        selectedLineNum = pfa.getSelectedLineNum();

        // 通過駅数
        passedStationNum = pfa.getPassedStation();

        // 駅情報の読み取り
        stationDataList.clear();
        stationDataList = pfa.getStationDataList(selectedLineNum);

        // 路線名
        String prefKey = String.format("%s_%02d", getString(R.string.pref_key_line_name), selectedLineNum);
        String defaultValue = pfa.getDefaultLineName(selectedLineNum);
        lineName = pfa.getLineName(prefKey, defaultValue);

        // バナー広告を表示しない期限
        untilNoBannerAdsTime = pfa.getNoAdsPreference();
    }

    @Override
    public void onSpeechStart() {
        // 音声合成エンジン 発話開始時コール

    }

    /**
     * Called once an utterance finishes; the id set in controlStage chooses the sound effect.
     */
    @Override
    public void onSpeechDone(String utteranceId) {
        // 音声合成エンジン 発話最後時コール
        if ( utteranceId.equals("NEXT_STATION") ) {
            // Example: a count of 3 plays driving after the next two next-station announcements
            // (3→2, 2→1), then the crossing sound at 1→0, and a new count is drawn.
            crossingCount--;
            if ( 0 < crossingCount ) {
                // 走行音
                se.playSe(SoundEffect.SoundEffectType.DRIVING);
                L.d("[音響] ガタンゴトン");
                L.d("踏切は、あと" + crossingCount + "駅");
            } else {
                // 踏切音
                se.playSe(SoundEffect.SoundEffectType.CROSSING);
                L.d("[音響] カンカンカンカン");
                setCrossingCount();
            }
        } else if ( utteranceId.equals("SOON_STATION") ) {
            // 駅には停まります
            se.playSe(SoundEffect.SoundEffectType.STOP);
            L.d("[音響] 停車");
        } else if ( utteranceId.equals("ARRIVED_STATION") ) {
            // ドア
            se.playSe(SoundEffect.SoundEffectType.DOOR);
            L.d("[音響] ドア");
        }
    }

    @Override
    public void onSpeechError() {
        // 音声合成エンジン
        // 発話エラー時コール

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // メニューインフレーター
        MenuInflater menuInflater = getMenuInflater();
        // メニュー
        menuInflater.inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_screen_status:
                // ステータス画面立ち上げ
                DialogFragment statusDialog = new StatusDialogFragment();
                statusDialog.show(getSupportFragmentManager(), "statusDialog");
                return true;
            case R.id.action_screen_switch_line:
                // 路線変更ダイアログ
                DialogFragment switchLineDialog = new SwitchLineDialogFragment();
                switchLineDialog.show(getSupportFragmentManager(), "switchLineDialog");
                return true;
            case R.id.action_screen_whistle:
                // 車笛音
                se.playSe(SoundEffect.SoundEffectType.WHISTLE);
                return true;
            case R.id.action_screen_library:
                // ライブラリ
                DialogFragment library = new LibraryDialogFragment();
                library.show(getSupportFragmentManager(), "libraryDialog");
                return true;
            case R.id.action_screen_settings:
                // 設定画面立ち上げ
                stationIndex = 0;
                stationStage = STAGE_WELCOME;
                Intent intentSettings = new Intent(this, TrainJourneyPreferenceActivity.class);
                startActivity(intentSettings);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes the static line number and resets position and stage. onPause then saves the number
     * to preferences and cancels the loop. onResume reads the number back, loads that line's
     * stations and restarts. Pause must come first: otherwise runnableStation would still be set
     * and startTrain would return without restarting.
     */
    @Override
    public void onSwitchLineDialogClick(DialogFragment dialog, int selectedLineNum) {
        // ユーザーが路線変更を承認

        MainActivity.selectedLineNum = selectedLineNum;
        stationIndex = 0;
        stationStage = STAGE_WELCOME;
        // ポーズオンリザームで設定・画面復帰
        onPause();
        onResume();

    }

    /**
     * 踏切鳴らす駅数
     */
    private void setCrossingCount() {

        Random rand = new SecureRandom();
        // シードの設定
        rand.setSeed(System.currentTimeMillis());

        // nextInt(20) yields 0..19, so the crossing comes after 1 to 20 next-station
        // announcements.
        crossingCount = rand.nextInt(CROSSING_RANDOM_BASE * 2) + 1;
        L.d("【踏切音】" + crossingCount + "駅で鳴らすように設定");
    }
}
