/*
 * Draws an altitude gauge: a grey disc, a white partial ring, a title, the current altitude in the
 * centre, and the altitude profile as a polyline running from the left edge of the ring to a point
 * on its right side, with a dot on the current sample. setValue copies the samples. onSizeChanged
 * works out the radius, centre, text sizes and start point. layoutPositions runs again on each
 * size change and each draw: it scales altitudes to fit the ring and spaces the samples evenly in
 * x between the start point and getEndPos. Y values in the scaled list are stored negated, with up
 * positive, and are flipped back when the marker is placed.
 */
package com.prirolix.mapoper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.chewei.hicam.R;

import drawing.Painter;
import drawing.PainterHolder;

import geometry.PlotPoint;

import shapes.ArcShape;
import shapes.PolyLine;
import shapes.TextLabel;

import util.ShareHelper;

public class AltitudeView extends View {
    public String tag = "AltitudeView";

    // 画笔对象
    public Painter painter;
    /**
     * Ring stroke width, replaced in the constructor by the circle_width dimension; the start and
     * end points are placed at radius minus half of it.
     */
    public float circleWidth = 2;
    /**
     * Angle in degrees of the first sample on the ring; getStartPos takes its cos and sin, so 180
     * puts it at the left, level with the centre.
     */
    public double startAngle = 180;
    public float radius;
    public int innerSize = 40;
    /**
     * Size of the centre altitude text; it stays zero until onSizeChanged sets it to half the
     * radius.
     */
    public int textSize = 0;
    public float padding = 20;
    /**
     * Index of the sample shown in the centre text and marked by the dots; setValue resets it to
     * the last sample.
     */
    public int currentIndex = 0;

    public PlotPoint startPos;
    public PlotPoint endPos;
    /**
     * Unscaled copy of the samples passed to setValue, with y as the altitude; layoutPositions
     * reads it but never writes it.
     */
    public PlotPoint[] posList;
    /**
     * layoutPositions overwrites these points' x and y in place on each call.
     */
    public PlotPoint[] scaledPosList; // 缩放后的数据点
    public double scale = 1; // 缩放比例

    /**
     * Shift that moves the centre of the posList bounding box to the origin; set only when scaling
     * applies.
     */
    public float offsetX = 0;
    public float offsetY = 0;

    // 圆心坐标
    public PlotPoint centerPos = new PlotPoint(0f, 0f);

    public PlotPoint midPos;
    /**
     * Reused polyline whose points are pointed at scaledPosList on each draw.
     */
    public PolyLine linePath = new PolyLine();

    public ArcShape bgArc;
    public ArcShape innerArc;

    public ArcShape progressArc;
    public ArcShape markerArc;

    /**
     * Reads stroke width and padding from dimension resources and creates the reused arc shapes;
     * sizes that depend on the view width are set later in onSizeChanged.
     */
    public AltitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleWidth = getResources().getDimension(R.dimen.circle_width);
        padding = getResources().getDimension(R.dimen.padding);
        bgArc = new ArcShape(1);
        innerArc = new ArcShape(1);
        progressArc = new ArcShape(1);
        markerArc = new ArcShape(1);
    }

    public final void layoutPositions() {
        // With fewer than two samples, scaledPosList stays as setValue copied it; the x steps
        // below divide by length minus one.
        if (posList == null || posList.length < 2) {
            return;
        }

        // 计算所有相对海拔的差值的最大值
        float maxDiff = -1;
        // Measures spread from the first point: altitudes 10, 40 and -5 give diffs 30 and 15, so
        // maxDiff is 30.
        for (int i = 1; i < scaledPosList.length; i++) {
            // 与起点相对海拔的差值
            float diff = Math.abs(scaledPosList[0].y - scaledPosList[i].y);
            if (maxDiff < diff) {
                maxDiff = diff;
            }
        }

        // 最大值不能超过圆
        float max = (float) ShareHelper.multiply(radius - circleWidth, 0.9f, 5);
        scale = 1;
        if (maxDiff > max) {
            scale = ShareHelper.divide(max, maxDiff, 5);

            // 再缩小为80%
            scale = ShareHelper.multiply(scale, 0.8f, 5);
        }

        // scale is worked out again on each call. This branch rebuilds scaledPosList from the raw
        // posList each time, so the scaling is never applied twice.
        if (scale != 1) {
            // Bounding box of the raw samples, used to centre the path on the origin before the
            // altitudes are scaled.
            float minX = posList[0].x;
            float maxX = posList[0].x;
            float maxY = posList[0].y;
            float minY = posList[0].y;

            for (int i = 1; i < this.posList.length; i++) {
                if (posList[i].x > maxX) maxX = posList[i].x;
                if (posList[i].x < minX) minX = posList[i].x;
                if (posList[i].y > maxY) maxY = posList[i].y;
                if (posList[i].y < minY) minY = posList[i].y;
            }

            float plotCenterX = (float) ShareHelper.divide(maxX + minX, 2, 5);
            float plotCenterY = (float) ShareHelper.divide(maxY + minY, 2, 5);

            midPos = new PlotPoint(plotCenterX, plotCenterY);
            Log.d(tag, "gps路径中心点 " + midPos + "圆心 0,0");

            // 计算偏移 从gps路径的中心点到原点
            offsetX = (float) ShareHelper.subtract(0, midPos.x, 5);
            offsetY = (float) ShareHelper.subtract(0, midPos.y, 5);

            scaledPosList = new PlotPoint[this.posList.length];
            for (int i = 0; i < scaledPosList.length; i++) {
                // 位置偏移
                scaledPosList[i] = new PlotPoint(posList[i].x + offsetX, posList[i].y + offsetY);
            }

            // Only y is scaled here; x is replaced by evenly spaced values below.
            for (int i = 0; i < scaledPosList.length; i++) {
                // 缩放海拔
                scaledPosList[i].y = (float) ShareHelper.multiply(scaledPosList[i].y, scale, 5);
            }
        }

        Log.d(tag, " 相对海拔 " + maxDiff + " 最大值 " + max + " scale " + scale);

        // The x values from this first pass are replaced after getEndPos, which reads only the
        // last y.
        float xOffset = (float) radius * 2 / (scaledPosList.length - 1);

        float posOffset = (float) scaledPosList[0].y * 2;

        float startPosY = -startPos.y;

        // Together these make each y equal y - y0 + startPos.y, so the first point sits at
        // startPos.y and the others keep their height relative to it: y0 30, y 50 and startPos.y
        // -200 give -180.
        float allOffset = (float) scaledPosList[0].y - posOffset + (float) startPosY;

        for (int i = 0; i < scaledPosList.length; i++) {
            // 以startPos.y 为y轴原点
            scaledPosList[i].y = scaledPosList[i].y - posOffset - (float) allOffset;

            if (i == 0) {
                scaledPosList[0].x = startPos.x;
            } else {
                scaledPosList[i].x = scaledPosList[i - 1].x + xOffset;
            }
        }

        Log.d(tag, "xOffset " + xOffset + " posOffsetY " + posOffset + " startPos.x " + startPos.x + " startPos.y " + startPos.y + " mPosList[0].x " + scaledPosList[0].x + " mPosList[0].y " + scaledPosList[0].y + " mPosList[last].x " + scaledPosList[scaledPosList.length - 1].x + " mPosList[last].y " + scaledPosList[scaledPosList.length - 1].y);

        // Must follow the y pass, because the end point is solved from the last adjusted y.
        getEndPos();

        // 获取结束点到startPos的x轴偏移值
        xOffset = (float) (endPos.x - startPos.x) / (scaledPosList.length - 1);
        for (int i = 0; i < scaledPosList.length; i++) {
            if (i == 0) {
                scaledPosList[0].x = startPos.x;
            } else {
                scaledPosList[i].x = scaledPosList[i - 1].x + xOffset;
            }
        }

        Log.d(tag, " 圆心 X " + centerPos.x + " 圆心 y " + centerPos.y + " 结束点 x " + endPos.x + " 结束点 y " + endPos.y + " X 偏移 " + xOffset);

    }

    // 重写 onDraw 方法来绘制自定义的视图内容
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(tag, "onDraw");

        // The painter is a shared instance, so its canvas is reassigned on every draw before any
        // shape is drawn.
        painter = PainterHolder.INSTANCE.painter;
        painter.canvas = canvas;

        bgArc.radius = radius + padding;

        // 设置扫描角度
        bgArc.sweepAngle = 360;
        // 设置圆弧画笔的宽度和颜色
        bgArc.strokeWidth = circleWidth;
        bgArc.color = getResources().getColor(R.color.bg_grey);
        // 设置圆弧的中心点
        bgArc.center = centerPos;

        bgArc.startAngle = 0;
        bgArc.fillColor = getResources().getColor(R.color.bg_grey);
        // 使用画笔在 Canvas 上绘制圆弧
        painter.draw(bgArc);

        innerArc.radius = radius;
        // A 300-degree sweep starting at 300 degrees leaves a 60-degree gap in the white ring.
        innerArc.sweepAngle = 300;
        innerArc.strokeWidth = circleWidth;
        innerArc.color = Color.WHITE;
        innerArc.center = centerPos;
        innerArc.startAngle = 300;
        painter.draw(innerArc);

        // 绘制文本
        String infoText = getResources().getString(R.string.altitude);

        TextLabel textLabel = new TextLabel();
        textLabel.text = infoText;
        textLabel.size = innerSize;
        textLabel.color = Color.WHITE;
        textLabel.fillColor = Color.WHITE;
        // 在画布上绘制标题文本
        textLabel.setPosition(centerPos.x, innerSize + padding);
        painter.drawText(textLabel);

        // Without data, only the background and the title are drawn.
        if (posList == null) {
            return;
        }

        textLabel.text = "" + posList[currentIndex].y;
        textLabel.size = textSize;
        textLabel.color = 0x99FFFFFF;
        textLabel.fillColor = 0x99FFFFFF;
        // 在画布上绘制文本 在圆心
        textLabel.setPosition(centerPos.x, centerPos.y + textSize / 2);
        painter.drawText(textLabel);

        // Layout is redone on every draw because setValue and setCurrentPos only request layout
        // and a redraw, and onSizeChanged may not follow.
        layoutPositions();

        Log.d(tag, "mPosList " + this.posList.length);

        linePath.points = this.scaledPosList;

        linePath.strokeWidth = 2;
        linePath.color = getResources().getColor(R.color.ddp_main_color);

        painter.draw(linePath);

        // 在index处 绘制原点
        progressArc.radius = 16;
        progressArc.sweepAngle = 360;
        progressArc.strokeWidth = 4;
        progressArc.color = getResources().getColor(R.color.ddp_main_color);
        // Passes x and the negated stored y, turning the up-positive y back into screen direction:
        // stored -200 becomes 200.
        progressArc.center = scaledPosList[currentIndex].pointAt(scaledPosList[currentIndex].x, -scaledPosList[currentIndex].y);
        progressArc.startAngle = 0;
        progressArc.fillColor = getResources().getColor(R.color.ddp_main_color);
        painter.draw(progressArc);

        // 在index处 绘制原点
        markerArc.radius = 8;
        markerArc.sweepAngle = 360;
        markerArc.strokeWidth = 4;
        markerArc.color = Color.RED;
        markerArc.center = scaledPosList[currentIndex].pointAt(scaledPosList[currentIndex].x, -scaledPosList[currentIndex].y);
        markerArc.startAngle = 0;
        markerArc.fillColor = Color.RED;
        painter.draw(markerArc);
    }

    // 当视图大小发生变化时被调用，初始化绘图参数
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(tag, "onSizeChanged w " + w + " oldw " + oldw);

        // 计算圆形的半径，半径为视图宽度的一半减去内边距
        radius = (int) (w / 2 - padding);

        // 设置圆心坐标，位于视图中心
        centerPos.x = w / 2;
        centerPos.y = h / 2;

        innerSize = (int) ShareHelper.divide(radius, 3, 5);
        textSize = (int) ShareHelper.divide(radius, 2, 5);

        // The start point needs the new radius and centre, and layoutPositions needs the start
        // point, so this order is required.
        startPos = getStartPos();

        layoutPositions();
    }

    private PlotPoint getStartPos() {
        // Y 轴向下为正值，所以需要取负值
        double x = centerPos.x + (radius - circleWidth / 2) * Math.cos(Math.toRadians(startAngle));
        double y = centerPos.y + (radius - circleWidth / 2) * Math.sin(Math.toRadians(startAngle));

        float xf = (float) x;
        float yf = (float) y;

        // An existing startPos object is updated in place, so references to it stay valid.
        if (startPos == null) {
            startPos = new PlotPoint(xf, -yf);
        }
        startPos.x = xf;
        startPos.y = -yf;

        return startPos;
    }

    private PlotPoint getEndPos() {
        double y = -scaledPosList[scaledPosList.length - 1].y;

        // 勾股定理，根据圆心、圆半径、中点求出找出结束点
        // f(x) = (x - a)^2 + (y - b)^2 - r^2 = 0 求出x = a +- sqrt(r^2 - (y - b)^2)

        // 有多个结果 取最大的
        double x = centerPos.x + Math.sqrt((radius - circleWidth / 2) * (radius - circleWidth / 2) - (y - centerPos.y) * (y - centerPos.y));

        float xf = (float) x;
        float yf = (float) y;


        // Its y is in screen direction, unlike startPos; layoutPositions reads only its x.
        endPos = new PlotPoint(xf, yf);

        return endPos;
    }

    public void setValue(PlotPoint[] posList) {
        // Null or empty input is logged and ignored, leaving the previous samples and index in
        // place.
        if (posList == null || posList.length < 1) {
            Log.e(tag, "setValue null");
            return;
        }

        currentIndex = posList.length - 1;

        Log.d(tag, "setValue posList.length " + posList.length);
        // Both arrays get new PlotPoint objects, so rewriting scaledPosList in layoutPositions
        // never changes the caller's points or posList.
        this.posList = new PlotPoint[posList.length];
        this.scaledPosList = new PlotPoint[posList.length];
        for (int i = 0; i < posList.length; i++) {
            this.posList[i] = new PlotPoint(posList[i].x, posList[i].y);
            this.scaledPosList[i] = new PlotPoint(posList[i].x, posList[i].y);
        }

        Log.d(tag, "setValue mPosList.length " + this.posList.length);

        requestLayout();
        // postInvalidate can be called from a non-UI thread; the layout itself happens in the next
        // onDraw.
        postInvalidate();
    }

    public void setCurrentPos(int currentIndex) {
        Log.d(tag, " setCurrentPos " + currentIndex);
        // Callers must pass an index below the sample count, because onDraw reads posList and
        // scaledPosList at it.
        this.currentIndex = currentIndex;

        requestLayout();
        postInvalidate();
    }
}
