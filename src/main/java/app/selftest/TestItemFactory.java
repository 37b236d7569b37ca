/*
 * Builds the ordered list of ten self-test items, each a BaseRequest subclass with its own
 * validate, and fills in the fields each item uses. All items with status 4 carry a prompt in
 * value and two captions in message and token. The items with status 1 and 6 carry a device query
 * URL in label. The status 5 item carries three URLs in tags, and the status 3 wifi item carries
 * only size.
 */
package app.selftest;

import app.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public final class TestItemFactory {

    /**
     * Each call makes a new list and new items, so a caller can change the result without
     * affecting later calls.
     */
    public final List<BaseRequest> buildTestItems() {
        ArrayList<BaseRequest> testItems = new ArrayList<BaseRequest>();

        // 1
        BaseRequest wifiTest = new WifiTestItem();
        // Status 3 is set only here; this item has size 3 and no URL or prompt.
        wifiTest.status = 3;
        wifiTest.text = "wifi模块";
        wifiTest.size = 3;
        testItems.add(wifiTest);

        // 2
        BaseRequest lensTest = new LensTestItem();
        // In prompt items, value is the question text and message and token are the two captions;
        // here they mean abnormal and normal.
        lensTest.status = 4;
        lensTest.text = "镜头模组";
        lensTest.value = "预览画面是否正常？";
        lensTest.message = "不正常";
        lensTest.token = "正常";
        testItems.add(lensTest);

        // 3
        BaseRequest tfCard = new TfCardTestItem();
        tfCard.status = 1;
        // This item alone sets count and enabled; TfCardTestItem passes only on a response
        // containing sdstatus="1".
        tfCard.label = "http://192.168.0.1/cgi-bin/hisnet/getsdstatus.cgi?";
        tfCard.count = 3;
        tfCard.enabled = false;
        tfCard.text = "TF卡";
        testItems.add(tfCard);

        // 4
        BaseRequest rtcTest = new RtcTestItem();
        rtcTest.status = 6;
        // Paired with RtcTestItem, whose validate parses a time from the response and allows at
        // most 10 seconds of drift.
        rtcTest.label = "http://192.168.0.1/cgi-bin/hisnet/getdeviceattr.cgi?";
        rtcTest.text = "RTC";
        testItems.add(rtcTest);

        // 5
        BaseRequest gsensorTest = new GsensorTestItem();
        gsensorTest.status = 4;
        gsensorTest.text = "重力感应";
        gsensorTest.value = "震动记录仪以检测Gsensor";
        // In this and the following prompt items, message means cancel and token means skip.
        gsensorTest.message = "取消";
        gsensorTest.token = "跳过";
        testItems.add(gsensorTest);

        // 6
        BaseRequest key1Test = new Key1TestItem();
        key1Test.status = 4;
        key1Test.text = "按键:1";
        key1Test.value = "请按按键板上的键1";
        key1Test.message = "取消";
        key1Test.token = "跳过";
        testItems.add(key1Test);

        // 7
        BaseRequest key2Test = new Key2TestItem();
        key2Test.status = 4;
        key2Test.text = "按键:2";
        key2Test.value = "请按按键板上的键2";
        key2Test.message = "取消";
        key2Test.token = "跳过";
        testItems.add(key2Test);

        // 8
        BaseRequest soundTest = new SoundTestItem();
        soundTest.status = 4;
        soundTest.text = "声控";
        soundTest.value = "请在对着记录仪说《打开录音》";
        soundTest.message = "取消";
        soundTest.token = "跳过";
        testItems.add(soundTest);

        // 9
        BaseRequest recordModeTest = new RecordModeTestItem();
        recordModeTest.status = 5;
        recordModeTest.text = "咪头和喇叭";
        // Added in order: stop recording, start recording, then list files 0 to 5 of the norm
        // directory.
        ArrayList<String> tags = new ArrayList<String>();
        tags.add("http://192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?&-cmd=stop");
        tags.add("http://192.168.0.1/cgi-bin/hisnet/workmodecmd.cgi?&-cmd=start");
        tags.add("http://192.168.0.1/cgi-bin/hisnet/getdirfilelist.cgi?&-dir=norm&-start=0&-end=5");
        recordModeTest.tags = tags;
        testItems.add(recordModeTest);

        // 10
        BaseRequest accTest = new AccTestItem();
        accTest.status = 4;
        accTest.text = "ACC";
        accTest.value = "请在3秒内完成断开和连接ACC的操作";
        accTest.message = "取消";
        accTest.token = "跳过";
        testItems.add(accTest);

        return testItems;
    }
}
