/*
 * Shows one line of text on a board, either fixed or scrolling right to left. On first layout it
 * measures the board width, derives the pixel step per tick and fits the text size to the scroll
 * view's height. setSpannedText fills one of two TextViews and shows only that one. startScroll
 * runs a Handler loop that every 5 ms moves the scroll view left by that step and sends it back to
 * the right edge once the text has fully left; stopScroll ends the loop.
 */
package jp.zalderio.trainjourney;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public class DisplayBoard extends ConstraintLayout {

    /**
     * SCROLL puts text in the moving view, FIXED in the still one.
     */
    public enum SCROLL_MODE {SCROLL, FIXED}

    private Context context;
    /**
     * スクロール文字列を表示するTextView
     */
    private TextView textViewScroll;
    /**
     * 固定文字列を表示するTextView
     */
    private TextView textViewFixed;

    /**
     * スクロールを動かすインターバル。ミリ秒。
     */
    private static final int SCROLL_INTERVAL = 5;
    /**
     * 表示板がスクロールの動作基準幅。動作基準幅の大きさを1秒とするためにスクロール1回の時間（秒）をかけ合わせる。
     */
    private static final float ONE_SCROLL_TIME = 0.5F;
    /**
     * スクロールがかかっている文字列のピクセル幅
     */
    private int scrollTextWidth;
    /**
     * スクロールを動かす速さ
     */
    private int scrollSpeed;
    /**
     * スクロール動作の基準とする幅。スクロールのスタートはこの幅の大きさの位置から行う。
     */
    private int scrollBaseSize;

    /**
     * Created while the view is built, so the scroll loop runs on that thread's looper.
     */
    private Handler handlerScroll = new Handler();

    /**
     * Non-null while a loop is running; startScroll checks it so a second call does not start a
     * second loop.
     */
    private Runnable runnableScroll;

    /**
     * Keeps the width, step and text size from being set again on later layouts.
     */
    private boolean doneGlobalLayoutListener = false;

    public DisplayBoard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.displayboard, this);

        textViewScroll = findViewById(R.id.textViewScroll);
        textViewFixed = findViewById(R.id.textViewFixed);

        // The step is width × 5 / 500 in whole pixels: a 1080 px board gives 10 px per 5 ms tick,
        // so 2000 px a second, the board width in half a second. A board under 100 px wide gives a
        // step of 0, and the text never moves.
        findViewById(R.id.layoutDisplayBase).getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //複数回呼び出される可能性があるので最初の一回のみにする。
                        if (doneGlobalLayoutListener) {
                            return;
                        }

                        //スクロール動作の幅をセットする。
                        scrollBaseSize = findViewById(R.id.layoutDisplayBase).getWidth();
                        //１秒に位置を動かす幅がscrollBaseSizeとなるようにして、interval（×/1000）秒ごとに対象のテキストを動かしたときの移動量をscrollSpeedとする。
                        scrollSpeed = (scrollBaseSize * SCROLL_INTERVAL) / (int) (ONE_SCROLL_TIME * 1000);
                        L.d("スクロールスピード:" + scrollSpeed);

                        //テキストの大きさを表示板に合わせる。
                        resize();
                        //スクロール動作の幅が変わらないので一度だけ実行する。
                        doneGlobalLayoutListener = true;
                    }
                });

    }

    /**
     * テキストをセットする。
     *
     * @param spannedText スパンテキスト。スクロールさせる場合のスクロール部分に色をつけるために既定のスパンを引数とする。
     * @param scroll_mode スクロールさせるかどうかを指定。
     */
    public void setSpannedText(Spanned spannedText, SCROLL_MODE scroll_mode) {
        // The hidden view is made INVISIBLE rather than GONE, so it keeps its place in the layout.
        if (scroll_mode == SCROLL_MODE.SCROLL) {
            setScrollText(spannedText);
            textViewFixed.setVisibility(View.INVISIBLE);
            textViewScroll.setVisibility(View.VISIBLE);
        } else {
            setFixedText(spannedText);
            textViewScroll.setVisibility(View.INVISIBLE);
            textViewFixed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * スクロールさせるテキストをセットする。
     *
     * @param spannedText
     */
    private void setScrollText(Spanned spannedText) {
        //スクロール処理のため位置をリセットする。
        textViewScroll.setLeft(scrollBaseSize);
        // Before the first layout scrollBaseSize is still 0, so text set that early starts from
        // the left edge instead of the right.
        textViewScroll.setText(spannedText);
        //見栄え用の余白を入れる
        setSpaceToText();
        L.d("表示盤:「" + textViewScroll.getText() + "」");
        //スクロールするテキストのピクセル幅を調べる。スクロールさせるテキストに余白をつけるたびに実行する。
        scrollTextWidth = (int) textViewScroll.getPaint().measureText(textViewScroll.getText().toString());
    }

    /**
     * スクロールさせるテキストに余白用スペースを入れる
     */
    private void setSpaceToText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textViewScroll.getText());
        String space = new String();
        // Ten spaces go on each end, and the width measured afterwards includes them, so each
        // cycle starts and ends with a gap.
        for (int i = 0; i < 10; i++) {
            space += " ";
        }

        spannableStringBuilder.insert(0, space);
        spannableStringBuilder.append(space);
        textViewScroll.setText(spannableStringBuilder);
    }

    public void startScroll() {
        if (runnableScroll != null) {
            return;
        }
        //スクロール処理
        runnableScroll = new Runnable() {
            @Override
            public void run() {
                //テキストの位置を移動させる。
                if (scrollBaseSize != 0) {
                    //スクロールさせるテキストの右端が左枠より右にあるかどうか
                    if (textViewScroll.getLeft() + scrollTextWidth > 0) {
                        //右端が左枠より右にあるときは左へ移動する。
                        textViewScroll.setLeft(textViewScroll.getLeft() - scrollSpeed);
                    } else {
                        //テキスト全体が左枠の外に出たときは右側の最初の位置から再開する。
                        textViewScroll.setLeft(scrollBaseSize);
                    }
                }

                // The loop reposts itself even while scrollBaseSize is 0, waiting out the first
                // layout without moving the text.
                handlerScroll.postDelayed(runnableScroll, SCROLL_INTERVAL);
            }
        };
        handlerScroll.post(runnableScroll);
    }

    public void stopScroll() {
        handlerScroll.removeCallbacks(runnableScroll);
        // Clearing the field lets the next startScroll build a new loop.
        runnableScroll = null;
    }

    /**
     * 固定文字列をセットする。
     *
     * @param spannableString
     */
    private void setFixedText(Spanned spannableString) {
        textViewFixed.setText(spannableString);
    }

    /**
     * テキストサイズを自動調整。文字が縦いっぱいになるように指定するとよい。スクロールさせるテキストのほうに対して行う。
     */
    public void resize() {
        int iHeight = textViewScroll.getHeight();

        float textSize = textViewScroll.getTextSize();
        //今のテキストサイズでのoffset値を求める。
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        float top = Math.abs(fontMetrics.top);
        float descent = Math.abs(fontMetrics.descent);

        //表示が収まるまでテキストサイズを縮める。
        while (iHeight < (top + descent)) {
            // Sizes never drop below 10 px: once at 10 or less the loop sets 10 and stops, even if
            // the text is still taller than the view.
            if (10f < textSize) {
                //縮めるピクセルは1固定でよいかな。
                textSize--;
            } else {
                textSize = 10;
                break;
            }
            //サイズを変更したテキストのフォントデータからtopとdescentのデータを再取得
            paint.setTextSize(textSize);
            fontMetrics = paint.getFontMetrics();
            top = Math.abs(fontMetrics.top);
            descent = Math.abs(fontMetrics.descent);
        }
        //テキストサイズの再設定。ここでのサイズはピクセルでいいはず。SP単位だとさらに縮小がかかる。
        textViewScroll.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        L.d("設定テキストサイズ:" + textSize);
    }
}
