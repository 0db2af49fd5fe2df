/*
 * Holds one shared, mutable snapshot of a massage chair's state as flat fields with plain getters
 * and setters, plus the integer codes used to read and write them. Callers reach the single object
 * through getInstance, which creates it lazily, and setInstance can swap it out. Almost every
 * accessor only stores or returns one field, so state is kept consistent by whoever parses chair
 * data and calls the setters. Logic lives in three places: setPainCheckData records one result per
 * body position into the inner PainCheckData and recomputes an overall index, clearPainCheck
 * resets that data and the measurement readings between checks, and setCollectListAndFiltrate
 * trims a collected program list against the three stored custom command strings.
 */
package com.melrirex.ogawaworld.basecommon.bean.chair;

import com.melrirex.ogawaworld.basecommon.bean.CollectResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Massage Chair Y2 Device Data
 */
public class Device628Y2 {
    /**
     * Program codes are not unique: this value equals PROGRAM_LOWER_BACK, so a comparison against
     * either constant matches both, and Java rejects the two as case labels in the same switch.
     */
    public static final int PROGRAM_AI_DESIGN = 1;  //AI科学设计
    public static final int PROGRAM_LOWER_BACK = 1; // 腰背部
    public static final int PROGRAM_NECK_AND_SHOULDER = 2; // 颈肩背
    /**
     * PROGRAM_JAPANESE and PROGRAM_JOINT_CARE both equal 3, and PROGRAM_POST_WORKOUT and
     * PROGRAM_SPINE_CARE both equal 4, so code that turns a received number back into a program
     * name has to choose one name per value.
     */
    public static final int PROGRAM_JAPANESE = 3;
    public final static int PROGRAM_JOINT_CARE = 3;   //关节护理
    public static final int PROGRAM_POST_WORKOUT = 4; //运动后放松
    public final static int PROGRAM_SPINE_CARE = 4;   //脊柱护理
    public static final int PROGRAM_RELAX = 5; //舒缓
    public static final int PROGRAM_BALINESE = 7;   //巴厘涅槃
    public static final int PROGRAM_CHINESE = 8;    //华夏乾坤
    public static final int PROGRAM_VIGOROUS = 9;   //健体卓越
    public static final int PROGRAM_SWEDISH = 10;    //斯德舒行
    public final static int PROGRAM_LOWER_BODY = 12;  //下半身细分护理按键
    /**
     * PROGRAM_STRETCH and PROGRAM_AREA_THAI share 13, just as PROGRAM_TRY_ME and PROGRAM_ROLLING
     * share 19 a few lines below.
     */
    public final static int PROGRAM_STRETCH = 13;  //局部拉伸
    public static final int PROGRAM_AREA_THAI = 13; // 泰式
    public static final int PROGRAM_GENTLE = 14;
    public static final int PROGRAM_MORNING = 15; // 早间启程
    public static final int PROGRAM_RECHARGE = 16;
    public static final int PROGRAM_NIGHT = 17; // 夜间放松
    public static final int PROGRAM_HIP_AND_WAIST = 18; // 臀腰部
    public static final int PROGRAM_TRY_ME = 19; // 小测试
    public static final int PROGRAM_ROLLING = 19;
    /**
     * These two codes lie far above every other program code in this class, whose highest is 23,
     * so they can never equal any of them.
     */
    public static final int PROGRAM_ID_ADD_PROGRAM = 1005;
    public static final int PROGRAM_ID_CREATE_NEW_CUSTOM = 1006;

    /**
     * The pain-related program codes 22 and 23 are separate from the PAIN_CHECK_RESULT_* and
     * PAIN_CHECK_POSITION_* codes further down, which reuse the small numbers 0 to 6 with other
     * meanings.
     */
    public static final int PROGRAM_PAIN_RECOMMEND = 22;  //疼痛程度推荐版
    public static final int PROGRAM_PAIN_CHECK = 23;   //疼痛检测
    /**
     * Shared object handed out by getInstance; it stays null until the first call and can be
     * replaced at any moment through setInstance.
     */
    private static Device628Y2 instance;
    /**
     * Booleans start false and ints start at zero. Apart from the pain-check data updated by
     * clearPainCheck and setPainCheckData, and collectList rewritten by setCollectListAndFiltrate,
     * no setter here changes any field but its own.
     */
    private boolean powerState;
    private boolean pauseState;
    private boolean timingState;
    private boolean soundState;
    private boolean kneadOneState;
    private boolean kneadTwoState;
    private boolean knockOneState;
    private boolean knockTwoState;
    private boolean clapOneState;
    private boolean clapTwoState;
    private boolean acupressureOneState;
    private boolean acupressureTwoState;
    private boolean swedishOneState;
    private boolean swedishTwoState;

    /**
     * Air Regulation
     */
    private boolean shoulderInflateIOState;
    private boolean armInflateIOState;
    private boolean seatInflateIOState;
    private boolean legInflateIOState;
    private boolean waistInflateIOState;
    private boolean footInflateIOState;
    private boolean backHotIOState;
    private boolean footRollIOState;

    private boolean spotState;
    private boolean intervalState;

    /**
     * Massage Head & Manipulator
     */
    private boolean backRodUp;
    private boolean backRodDown;
    private boolean legRodUp;
    private boolean legRodDown;
    private boolean upperLegRodUp;
    private boolean upperLegRodDown;
    private boolean lowerLegRodUp;
    private boolean lowerLegRodDown;

    private boolean tfCardMusicState;
    /**
     * childLockState and childUnlockStatus are independent fields; setting one does not clear the
     * other.
     */
    private boolean childLockState;//童锁
    private boolean childUnlockStatus;

    //Chair Adjustment
    private int movementZ;
    private boolean movementAllBack;
    private int movementX;
    private int movementY;
    private boolean movementUp;
    private boolean movementDown;
    private boolean backrestUp;
    private boolean backrestDown;
    private boolean legUp;
    private boolean legDown;
    private boolean lowerLegStretch;
    private boolean lowerLegShrink;
    private boolean upperLegStretch;
    private boolean upperLegShrink;


    /**
     * The reset and the two zero-gravity angle flags are stored independently, so more than one
     * can be true at a time.
     */
    private boolean angleReset;
    private boolean angleZeroGravityOne;
    private boolean angleZeroGravityTwo;

    /**
     * None of the pain and oxygen progress flags in this group is reset by clearPainCheck or
     * changed by setPainCheckData, except putPainCheckDataSuccess, which clearPainCheck sets back
     * to false.
     */
    private boolean startPainCheck;//开始疼痛检测
    private boolean startOxygenCheck;//开始血氧检测
    private boolean wifiDistributeNetSuccess;//Wifi是否配网成功
    private boolean painChecking;//是否在检测中
    private boolean oxygenChecking;//血氧是否在检测中
    private boolean bodyDetecting;
    private boolean painCheckComplete;//是否完成疼痛检测
    private boolean oxygenCheckComplete;//是否完成血氧检测
    private boolean putPainCheckDataSuccess;//疼痛检测数据上传是否成功
    private boolean painHandleState;//疼痛检测状态
    private boolean legLiftAntiPinchFlag;//防夹防喷气
    private boolean legStretchAntiPinchFlag;//防夹防喷气
    private boolean startPainCheckBtn;
    private boolean bodyDetectionCompleted;
    private boolean isBackAntiPinchFlag;//腰背部防夹按钮
    private boolean allowShoulderAdjust;
    private boolean sittingPostureError;//错误的坐姿
    private boolean queryMassageInfo;//是否查询按摩信息
    private boolean advanceManualFootRoll;//高级手动脚滚
    /**
     * Speed values are stored as given; no bounds are applied in this class.
     */
    private int kneadSpeed;

    private boolean projectAutoDetection;//自动检测
    private boolean projectManualDetection;//手动检测
    private boolean projectPack;//套装检测

    private boolean bleState;
    //脚底肩膀预热
    private boolean legHotShowState;
    private boolean legHotBtnState;
    //座椅预热
    private boolean seatHotShowState;
    private boolean seatHotBtnState;
    private boolean gasFullBodyBtnFlag;
    private boolean checkFingerState;//验证手指血氧是否正常
    private int knockSpeed;//敲击速度
    /**
     * Created with the object and emptied in place by clearPainCheck. After setBloodOxygenList or
     * setHeartRateList, the passed list is held and later cleared itself. Setting null makes the
     * next clearPainCheck throw when it calls clear.
     */
    private List<Integer> bloodOxygenList = new ArrayList<>();//血氧测量的历史值
    private List<Integer> heartRateList = new ArrayList<>();//心率测量的历史值
    /**
     * Set only through its setter; clearPainCheck does not reset it.
     */
    private boolean needShowErrorCode = false;//疼痛结束界面是否需要显示疼痛错误
    private boolean custom1;//当前运行的是否是自定义1
    private boolean custom2;//当前运行的是否是自定义2
    private boolean custom3;//当前运行的是否是自定义3
    /**
     * Unlike the timing and custom command strings, this one has no initial value and reads null
     * until set.
     */
    private String curProgramFlag3;
    private boolean isResetComplete;
    private int fatigueIndex;//疲劳指数
    private int psychologicalStress;//心理压力
    private int bloodOxygen;//血氧
    private int heartRate;//心率

    private int ledState;//LED灯颜色编码
    private boolean ledSwitch;//LED灯开关
    /**
     * Stored exactly as received, with no link to curProgram or to the PROGRAM_* codes in this
     * class.
     */
    private int curProgramFlag1;//当前运行程序的编码位置
    private int curProgramFlag2;//预留
    //疼痛检测
    public static final int PAIN_CHECK_RESULT_NONE = 0; //没有获取到结果
    public static final int PAIN_CHECK_RESULT_CHECKING = 1; //检测中
    public static final int PAIN_CHECK_RESULT_LIGHT = 2; //检测结果为：轻微疼痛
    public static final int PAIN_CHECK_RESULT_HEAVY = 3; //检测结果为：严重疼痛
    public static final int PAIN_CHECK_RESULT_NO_PAIN = 4; //检测结果为：没有疼痛

    /**
     * Independent of childLockState and childUnlockStatus; only its own setter changes it.
     */
    private boolean isUnlock = false;//疼痛锁
    /**
     * Starts as an empty bean; setCurProgram can replace it with any reference, null included, and
     * getCurProgram returns the held object itself.
     */
    private BleProgramBean curProgram = new BleProgramBean();//当前程序
    /**
     * Kept for the object's life and zeroed in place by clearPainCheck, so a reference obtained
     * from getPainCheckData keeps showing later results; no setter replaces it.
     */
    private PainCheckData painCheckData = new PainCheckData();
    /**
     * The position codes match the PAIN_CHECK_POSITION_* constants below. setPainCheckData takes
     * its position as a parameter and neither reads nor updates this field.
     */
    private int checkPosition = 0; //当前查询位置。1:颈部   2:肩内  3:肩外 4:肩部 5:背部  6:腰部

    /**
     * Each non-zero position code picks one PainCheckData field in setPainCheckData: 1 neck, 2
     * shoulderIn, 3 shoulderOut, 4 shoulder, 5 back, 6 waist. Any other value stores nothing.
     */
    public static final int PAIN_CHECK_POSITION_NONE = 0;
    public static final int PAIN_CHECK_POSITION_NECK = 1;
    public static final int PAIN_CHECK_POSITION_SHOULDER_IN = 2;
    public static final int PAIN_CHECK_POSITION_SHOULDER_OUT = 3;
    public static final int PAIN_CHECK_POSITION_SHOULDER = 4;
    public static final int PAIN_CHECK_POSITION_BACK = 5;
    public static final int PAIN_CHECK_POSITION_WAIST = 6;
    /**
     * Display labels for the six positions, in the same order as the position codes; no method in
     * this class reads them.
     */
    public static final String NECK="颈部";
    public static final String SHOULDER_IN="肩内";
    public static final String SHOULDER_OUT="肩外";
    public static final String SHOULDER="肩胛骨";
    public static final String BACK="背部";
    public static final String WAIST="腰部";
    /**
     * Null until setCollectList or setCollectListAndFiltrate runs, so getCollectList can return
     * null.
     */
    private List<CollectResponse> collectList;//收录程序
    private int bloodOxygenResult;
    private int heartRateResult;
    private int massageStrength;//按摩强度
    private int gasStrength;//填充强度
    /**
     * Timing is kept as text, one string for minutes and one for seconds, starting at "0", and no
     * conversion to numbers happens here.
     */
    private String timingMinute = "0";
    private String timingSecond = "0";
    /**
     * getErrorCode returns this same list, so callers that add to it change the stored codes
     * directly.
     */
    private ArrayList<Integer> errorCode = new ArrayList<>();
    /**
     * The three command strings are what setCollectListAndFiltrate compares type-3 program entries
     * against; they start empty and are unrelated to the custom1 to custom3 flags.
     */
    private String Custom1Command = "";
    private String Custom2Command = "";
    private String Custom3Command = "";
    private boolean voiceState;

    /**
     * The custom1 to custom3 flags are set one by one, and nothing here keeps more than one of
     * them from being true.
     */
    public boolean isCustom1() {
        return custom1;
    }

    public void setCustom1(boolean custom1) {
        this.custom1 = custom1;
    }

    public boolean isCustom2() {
        return custom2;
    }

    public void setCustom2(boolean custom2) {
        this.custom2 = custom2;
    }

    public boolean isCustom3() {
        return custom3;
    }

    public void setCustom3(boolean custom3) {
        this.custom3 = custom3;
    }

    public String getCurProgramFlag3() {
        return curProgramFlag3;
    }

    public void setCurProgramFlag3(String curProgramFlag3) {
        this.curProgramFlag3 = curProgramFlag3;
    }

    public boolean isResetComplete() {
        return isResetComplete;
    }

    /**
     * The field carries an is prefix while the setter parameter does not, so this assignment needs
     * no this qualifier.
     */
    public void setResetComplete(boolean resetComplete) {
        isResetComplete = resetComplete;
    }

    public boolean isVoiceState() {
        return voiceState;
    }

    public void setVoiceState(boolean voiceState) {
        this.voiceState = voiceState;
    }

    public boolean isChildUnlockStatus() {
        return childUnlockStatus;
    }

    public void setChildUnlockStatus(boolean childUnlockStatus) {
        this.childUnlockStatus = childUnlockStatus;
    }

    public BleProgramBean getCurProgram() {
        return curProgram;
    }

    public void setCurProgram(BleProgramBean curProgram) {
        this.curProgram = curProgram;
    }

    /**
     * Minutes and seconds are read separately, so a caller that needs both should read them
     * together to avoid mixing values from two updates.
     */
    public String getTimingMinute() {
        return timingMinute;
    }

    public void setTimingMinute(String timingMinute) {
        this.timingMinute = timingMinute;
    }

    public String getTimingSecond() {
        return timingSecond;
    }

    public void setTimingSecond(String timingSecond) {
        this.timingSecond = timingSecond;
    }

    public int getGasStrength() {
        return gasStrength;
    }

    public void setGasStrength(int gasStrength) {
        this.gasStrength = gasStrength;
    }

    public int getMassageStrength() {
        return massageStrength;
    }

    public void setMassageStrength(int massageStrength) {
        this.massageStrength = massageStrength;
    }

    /**
     * backHot and footRoll are declared near the end of the class; Java lets methods use fields
     * declared later in the body, so their position has no effect here.
     */
    public boolean isBackHot() {
        return backHot;
    }

    public void setBackHot(boolean backHot) {
        this.backHot = backHot;
    }

    public boolean isFootRoll() {
        return footRoll;
    }

    public void setFootRoll(boolean footRoll) {
        this.footRoll = footRoll;
    }

    /**
     * The plain inflate flags read here are distinct from the matching IOState flags earlier in
     * the class.
     */
    public boolean isShoulderInflate() {
        return shoulderInflate;
    }

    public void setShoulderInflate(boolean shoulderInflate) {
        this.shoulderInflate = shoulderInflate;
    }

    public boolean isSeatInflate() {
        return seatInflate;
    }

    public void setSeatInflate(boolean seatInflate) {
        this.seatInflate = seatInflate;
    }

    public boolean isArmInflate() {
        return armInflate;
    }

    public void setArmInflate(boolean armInflate) {
        this.armInflate = armInflate;
    }

    public boolean isLegInflate() {
        return legInflate;
    }

    public void setLegInflate(boolean legInflate) {
        this.legInflate = legInflate;
    }

    /**
     * Whatever is stored here decides which type-3 collected programs survive the next
     * setCollectListAndFiltrate call on the shared instance.
     */
    public String getCustom1Command() {
        return Custom1Command;
    }

    public void setCustom1Command(String custom1Command) {
        Custom1Command = custom1Command;
    }

    public String getCustom2Command() {
        return Custom2Command;
    }

    public void setCustom2Command(String custom2Command) {
        Custom2Command = custom2Command;
    }

    public String getCustom3Command() {
        return Custom3Command;
    }

    public void setCustom3Command(String custom3Command) {
        Custom3Command = custom3Command;
    }



    /**
     * Holds one pain result code per body position plus the overall index computed by
     * setPainCheckData. It is a non-static inner class, so each object belongs to a Device628Y2
     * and code outside must create it through an outer instance. A field value of zero means that
     * position has no result yet, which is what lets setPainCheckData accept a position only once
     * until clear runs.
     */
    public class PainCheckData {
        //neck:颈部 shoulderIn:肩内 shoulderOut:肩外 shoulder:肩胛骨 waist:腰部 back:背部
        private int neck;
        private int shoulderIn;
        private int shoulderOut;
        private int shoulder;
        private int back;
        private int waist;
        /**
         * Written only by setPainCheckData through setPainCheckIndex, on a scale of 0 (no pain) to
         * 5.
         */
        private int painCheckIndex;//痛感指数

        /**
         * Zeroes the index along with the six positions, so after a clear the next result for any
         * position is accepted again.
         */
        public void clear(){
            neck=0;
            shoulderIn=0;
            shoulderOut=0;
            shoulder=0;
            back=0;
            waist=0;
            painCheckIndex=0;
        }

        public int getNeck() {
            return neck;
        }

        public void setNeck(int neck) {
            this.neck = neck;
        }

        public int getShoulderIn() {
            return shoulderIn;
        }

        public void setShoulderIn(int shoulderIn) {
            this.shoulderIn = shoulderIn;
        }

        public int getShoulderOut() {
            return shoulderOut;
        }

        public void setShoulderOut(int shoulderOut) {
            this.shoulderOut = shoulderOut;
        }

        public int getShoulder() {
            return shoulder;
        }

        public void setShoulder(int shoulder) {
            this.shoulder = shoulder;
        }

        public int getBack() {
            return back;
        }

        public void setBack(int back) {
            this.back = back;
        }

        public int getWaist() {
            return waist;
        }

        public void setWaist(int waist) {
            this.waist = waist;
        }

        public int getPainCheckIndex() {
            return painCheckIndex;
        }

        public void setPainCheckIndex(int painCheckIndex) {
            this.painCheckIndex = painCheckIndex;
        }

        /**
         * Prints every position code and the index on one line, which is handy for logging a
         * finished check.
         */
        @Override
        public String toString() {
            return "PainCheckData{" +
                    "neck=" + neck +
                    ", shoulderIn=" + shoulderIn +
                    ", shoulderOut=" + shoulderOut +
                    ", shoulder=" + shoulder +
                    ", back=" + back +
                    ", waist=" + waist +
                    ", painCheckIndex=" + painCheckIndex +
                    '}';
        }
    }

    public int getBloodOxygenResult() {
        return bloodOxygenResult;
    }

    public void setBloodOxygenResult(int bloodOxygenResult) {
        this.bloodOxygenResult = bloodOxygenResult;
    }

    public int getHeartRateResult() {
        return heartRateResult;
    }

    public void setHeartRateResult(int heartRateResult) {
        this.heartRateResult = heartRateResult;
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    /**
     * Checks for null once without the lock and again while holding the class lock, so two threads
     * racing on the first call do not each build an object; later calls return the stored one
     * without locking.
     */
    public static Device628Y2 getInstance() {
        if (null == instance) {
            synchronized (Device628Y2.class) {
                if (null == instance) {
                    instance = new Device628Y2();
                }
            }
        }
        return instance;
    }

    /**
     * Resets the readings and pain results ready for a new check: the upload flag, the current
     * blood oxygen and heart rate, both history lists, every PainCheckData field and both final
     * results. checkPosition, the progress flags, fatigueIndex, psychologicalStress and
     * needShowErrorCode keep their values.
     */
    public void clearPainCheck() {
        putPainCheckDataSuccess = false;
        bloodOxygen = 0;
        heartRate = 0;
        // The lists are emptied in place rather than replaced, so any caller holding them from the
        // getters sees them emptied too.
        bloodOxygenList.clear();
        heartRateList.clear();
        // painCheckData is zeroed rather than replaced, so earlier references to it stay attached
        // to this object.
        painCheckData.clear();
        bloodOxygenResult=0;
        heartRateResult=0;
    }

    public boolean isNeedShowErrorCode() {
        return needShowErrorCode;
    }

    public void setNeedShowErrorCode(boolean needShowErrorCode) {
        this.needShowErrorCode = needShowErrorCode;
    }

    /**
     * Returns the held list itself, or null when no list has been stored yet.
     */
    public List<CollectResponse> getCollectList() {
        return collectList;
    }

    public void setCollectList(List<CollectResponse> collectList) {
        this.collectList = collectList;
    }

    /**
     * Builds a new list from the given one, keeping order. An entry is kept if its type is not 3,
     * or if its program string is empty. Otherwise it is kept only when the program equals one of
     * the three custom command strings. For example, with Custom1Command "A", a type-1 entry is
     * kept, a type-3 entry with program "A" is kept, and a type-3 entry with program "B" is
     * dropped. A null list throws on size.
     */
    public void setCollectListAndFiltrate(List<CollectResponse> collectList) {
        List<CollectResponse> tempCollectList = new ArrayList<>();
        // The commands are read from the shared instance, not from this, which is the same object
        // only when this method is called on the singleton.
        Device628Y2 instance = Device628Y2.getInstance();
        for (int i = 0; i < collectList.size(); i++) {
            CollectResponse response = collectList.get(i);
            // Checking the type first means entries of other types are kept whatever their program
            // string holds.
            if (response.getType() != 3 || response.getProgram().isEmpty()) {
                tempCollectList.add(response);
            } else if (response.getProgram().equals(instance.getCustom1Command()) ||
                    response.getProgram().equals(instance.getCustom2Command()) ||
                    response.getProgram().equals(instance.getCustom3Command())) {
                tempCollectList.add(response);
            }
        }
        // The caller's list is left unchanged; only this object's reference moves to the filtered
        // copy.
        this.collectList = tempCollectList;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    public boolean isPutPainCheckDataSuccess() {
        return putPainCheckDataSuccess;
    }

    public void setPutPainCheckDataSuccess(boolean putPainCheckDataSuccess) {
        this.putPainCheckDataSuccess = putPainCheckDataSuccess;
    }

    public List<Integer> getBloodOxygenList() {
        return bloodOxygenList;
    }

    public void setBloodOxygenList(List<Integer> bloodOxygenList) {
        this.bloodOxygenList = bloodOxygenList;
    }

    public List<Integer> getHeartRateList() {
        return heartRateList;
    }

    public void setHeartRateList(List<Integer> heartRateList) {
        this.heartRateList = heartRateList;
    }

    public int getPsychologicalStress() {
        return psychologicalStress;
    }

    public void setPsychologicalStress(int psychologicalStress) {
        this.psychologicalStress = psychologicalStress;
    }

    public int getFatigueIndex() {
        return fatigueIndex;
    }

    public void setFatigueIndex(int fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public int getBloodOxygen() {
        return bloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        this.bloodOxygen = bloodOxygen;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public boolean isCheckFingerState() {
        return checkFingerState;
    }

    public void setCheckFingerState(boolean checkFingerState) {
        this.checkFingerState = checkFingerState;
    }

    public boolean isAllowShoulderAdjust() {
        return allowShoulderAdjust;
    }

    public void setAllowShoulderAdjust(boolean allowShoulderAdjust) {
        this.allowShoulderAdjust = allowShoulderAdjust;
    }

    public boolean isSittingPostureError() {
        return sittingPostureError;
    }

    public void setSittingPostureError(boolean sittingPostureError) {
        this.sittingPostureError = sittingPostureError;
    }

    public boolean isQueryMassageInfo() {
        return queryMassageInfo;
    }

    public void setQueryMassageInfo(boolean queryMassageInfo) {
        this.queryMassageInfo = queryMassageInfo;
    }

    public boolean isAdvanceManualFootRoll() {
        return advanceManualFootRoll;
    }

    public void setAdvanceManualFootRoll(boolean advanceManualFootRoll) {
        this.advanceManualFootRoll = advanceManualFootRoll;
    }

    public int getKneadSpeed() {
        return kneadSpeed;
    }

    public void setKneadSpeed(int kneadSpeed) {
        this.kneadSpeed = kneadSpeed;
    }

    public boolean isLegHotShowState() {
        return legHotShowState;
    }

    public void setLegHotShowState(boolean legHotShowState) {
        this.legHotShowState = legHotShowState;
    }

    public boolean isLegHotBtnState() {
        return legHotBtnState;
    }

    public void setLegHotBtnState(boolean legHotBtnState) {
        this.legHotBtnState = legHotBtnState;
    }

    public boolean isSeatHotShowState() {
        return seatHotShowState;
    }

    public void setSeatHotShowState(boolean seatHotShowState) {
        this.seatHotShowState = seatHotShowState;
    }

    public boolean isBleState() {
        return bleState;
    }

    public void setBleState(boolean bleState) {
        this.bleState = bleState;
    }

    public boolean isGasFullBodyBtnFlag() {
        return gasFullBodyBtnFlag;
    }

    public void setGasFullBodyBtnFlag(boolean gasFullBodyBtnFlag) {
        this.gasFullBodyBtnFlag = gasFullBodyBtnFlag;
    }

    public boolean isSeatHotBtnState() {
        return seatHotBtnState;
    }

    public void setSeatHotBtnState(boolean seatHotBtnState) {
        this.seatHotBtnState = seatHotBtnState;
    }

    public boolean isProjectManualDetection() {
        return projectManualDetection;
    }

    public void setProjectManualDetection(boolean projectManualDetection) {
        this.projectManualDetection = projectManualDetection;
    }

    public boolean isProjectPack() {
        return projectPack;
    }

    public void setProjectPack(boolean projectPack) {
        this.projectPack = projectPack;
    }

    public boolean isProjectAutoDetection() {
        return projectAutoDetection;
    }

    public void setProjectAutoDetection(boolean projectAutoDetection) {
        this.projectAutoDetection = projectAutoDetection;
    }

    public int getKnockSpeed() {
        return knockSpeed;
    }

    public void setKnockSpeed(int knockSpeed) {
        this.knockSpeed = knockSpeed;
    }

    public boolean isBackAntiPinchFlag() {
        return isBackAntiPinchFlag;
    }

    public void setBackAntiPinchFlag(boolean backAntiPinchFlag) {
        isBackAntiPinchFlag = backAntiPinchFlag;
    }

    public boolean isBodyDetectionCompleted() {
        return bodyDetectionCompleted;
    }

    public void setBodyDetectionCompleted(boolean bodyDetectionCompleted) {
        this.bodyDetectionCompleted = bodyDetectionCompleted;
    }

    public boolean isChildLockState() {
        return childLockState;
    }

    public void setChildLockState(boolean childLockState) {
        this.childLockState = childLockState;
    }

    public boolean isTfCardMusicState() {
        return tfCardMusicState;
    }

    public void setTfCardMusicState(boolean tfCardMusicState) {
        this.tfCardMusicState = tfCardMusicState;
    }


    /**
     * Replaces the shared object outright. Passing null makes the next getInstance build a fresh
     * one, with every field back at its default.
     */
    public static void setInstance(Device628Y2 instance) {
        Device628Y2.instance = instance;
    }

    public boolean isPowerState() {
        return powerState;
    }

    public void setPowerState(boolean powerState) {
        this.powerState = powerState;
    }


    public boolean isPauseState() {
        return pauseState;
    }

    public void setPauseState(boolean pauseState) {
        this.pauseState = pauseState;
    }

    public boolean isTimingState() {
        return timingState;
    }

    public void setTimingState(boolean timingState) {
        this.timingState = timingState;
    }

    public boolean isSoundState() {
        return soundState;
    }

    public void setSoundState(boolean soundState) {
        this.soundState = soundState;
    }

    public boolean isKneadOneState() {
        return kneadOneState;
    }

    public void setKneadOneState(boolean kneadOneState) {
        this.kneadOneState = kneadOneState;
    }

    public boolean isKneadTwoState() {
        return kneadTwoState;
    }

    public void setKneadTwoState(boolean kneadTwoState) {
        this.kneadTwoState = kneadTwoState;
    }

    public boolean isKnockOneState() {
        return knockOneState;
    }

    public void setKnockOneState(boolean knockOneState) {
        this.knockOneState = knockOneState;
    }

    public boolean isKnockTwoState() {
        return knockTwoState;
    }

    public void setKnockTwoState(boolean knockTwoState) {
        this.knockTwoState = knockTwoState;
    }

    public boolean isClapOneState() {
        return clapOneState;
    }

    public void setClapOneState(boolean clapOneState) {
        this.clapOneState = clapOneState;
    }

    public boolean isClapTwoState() {
        return clapTwoState;
    }

    public void setClapTwoState(boolean clapTwoState) {
        this.clapTwoState = clapTwoState;
    }

    public boolean isAcupressureOneState() {
        return acupressureOneState;
    }

    public void setAcupressureOneState(boolean acupressureOneState) {
        this.acupressureOneState = acupressureOneState;
    }

    public boolean isAcupressureTwoState() {
        return acupressureTwoState;
    }

    public void setAcupressureTwoState(boolean acupressureTwoState) {
        this.acupressureTwoState = acupressureTwoState;
    }

    public boolean isSwedishOneState() {
        return swedishOneState;
    }

    public void setSwedishOneState(boolean swedishOneState) {
        this.swedishOneState = swedishOneState;
    }

    public boolean isSwedishTwoState() {
        return swedishTwoState;
    }

    public void setSwedishTwoState(boolean swedishTwoState) {
        this.swedishTwoState = swedishTwoState;
    }

    public boolean isShoulderInflateIOState() {
        return shoulderInflateIOState;
    }

    public void setShoulderInflateIOState(boolean shoulderInflateIOState) {
        this.shoulderInflateIOState = shoulderInflateIOState;
    }

    public boolean isArmInflateIOState() {
        return armInflateIOState;
    }

    public void setArmInflateIOState(boolean armInflateIOState) {
        this.armInflateIOState = armInflateIOState;
    }

    public boolean isSeatInflateIOState() {
        return seatInflateIOState;
    }

    public void setSeatInflateIOState(boolean seatInflateIOState) {
        this.seatInflateIOState = seatInflateIOState;
    }

    public boolean isLegInflateIOState() {
        return legInflateIOState;
    }

    public void setLegInflateIOState(boolean legInflateIOState) {
        this.legInflateIOState = legInflateIOState;
    }

    public boolean isWaistInflateIOState() {
        return waistInflateIOState;
    }

    public void setWaistInflateIOState(boolean waistInflateIOState) {
        this.waistInflateIOState = waistInflateIOState;
    }

    public boolean isFootInflateIOState() {
        return footInflateIOState;
    }

    public void setFootInflateIOState(boolean footInflateIOState) {
        this.footInflateIOState = footInflateIOState;
    }

    public boolean isBackHotIOState() {
        return backHotIOState;
    }

    public void setBackHotIOState(boolean backHotIOState) {
        this.backHotIOState = backHotIOState;
    }

    public boolean isFootRollIOState() {
        return footRollIOState;
    }

    public void setFootRollIOState(boolean footRollIOState) {
        this.footRollIOState = footRollIOState;
    }

    public boolean isSpotState() {
        return spotState;
    }

    public void setSpotState(boolean spotState) {
        this.spotState = spotState;
    }

    public boolean isIntervalState() {
        return intervalState;
    }

    public void setIntervalState(boolean intervalState) {
        this.intervalState = intervalState;
    }

    public boolean isBackRodUp() {
        return backRodUp;
    }

    public void setBackRodUp(boolean backRodUp) {
        this.backRodUp = backRodUp;
    }

    public boolean isBackRodDown() {
        return backRodDown;
    }

    public void setBackRodDown(boolean backRodDown) {
        this.backRodDown = backRodDown;
    }

    public boolean isLegRodUp() {
        return legRodUp;
    }

    public void setLegRodUp(boolean legRodUp) {
        this.legRodUp = legRodUp;
    }

    public boolean isLegRodDown() {
        return legRodDown;
    }

    public void setLegRodDown(boolean legRodDown) {
        this.legRodDown = legRodDown;
    }

    public boolean isUpperLegRodUp() {
        return upperLegRodUp;
    }

    public void setUpperLegRodUp(boolean upperLegRodUp) {
        this.upperLegRodUp = upperLegRodUp;
    }

    public boolean isUpperLegRodDown() {
        return upperLegRodDown;
    }

    public void setUpperLegRodDown(boolean upperLegRodDown) {
        this.upperLegRodDown = upperLegRodDown;
    }

    public boolean isLowerLegRodUp() {
        return lowerLegRodUp;
    }

    public void setLowerLegRodUp(boolean lowerLegRodUp) {
        this.lowerLegRodUp = lowerLegRodUp;
    }

    public boolean isLowerLegRodDown() {
        return lowerLegRodDown;
    }

    public void setLowerLegRodDown(boolean lowerLegRodDown) {
        this.lowerLegRodDown = lowerLegRodDown;
    }

    /**
     * The Z movement value is a plain int stored as given, while movementAllBack is a separate
     * boolean.
     */
    public int getMovementZ() {
        return movementZ;
    }

    public void setMovementZ(int movementZ) {
        this.movementZ = movementZ;
    }

    public boolean isMovementAllBack() {
        return movementAllBack;
    }

    public void setMovementAllBack(boolean movementAllBack) {
        this.movementAllBack = movementAllBack;
    }

    public int getMovementX() {
        return movementX;
    }

    public void setMovementX(int movementX) {
        this.movementX = movementX;
    }

    public int getMovementY() {
        return movementY;
    }

    public void setMovementY(int movementY) {
        this.movementY = movementY;
    }

    public boolean isMovementUp() {
        return movementUp;
    }

    public void setMovementUp(boolean movementUp) {
        this.movementUp = movementUp;
    }

    public boolean isMovementDown() {
        return movementDown;
    }

    public void setMovementDown(boolean movementDown) {
        this.movementDown = movementDown;
    }

    public boolean isBackrestUp() {
        return backrestUp;
    }

    public void setBackrestUp(boolean backrestUp) {
        this.backrestUp = backrestUp;
    }

    public boolean isBackrestDown() {
        return backrestDown;
    }

    public void setBackrestDown(boolean backrestDown) {
        this.backrestDown = backrestDown;
    }

    public boolean isLegUp() {
        return legUp;
    }

    public void setLegUp(boolean legUp) {
        this.legUp = legUp;
    }

    public boolean isLegDown() {
        return legDown;
    }

    public void setLegDown(boolean legDown) {
        this.legDown = legDown;
    }

    public boolean isLowerLegStretch() {
        return lowerLegStretch;
    }

    public void setLowerLegStretch(boolean lowerLegStretch) {
        this.lowerLegStretch = lowerLegStretch;
    }

    public boolean isLowerLegShrink() {
        return lowerLegShrink;
    }

    public void setLowerLegShrink(boolean lowerLegShrink) {
        this.lowerLegShrink = lowerLegShrink;
    }

    public boolean isUpperLegStretch() {
        return upperLegStretch;
    }

    public void setUpperLegStretch(boolean upperLegStretch) {
        this.upperLegStretch = upperLegStretch;
    }

    public boolean isUpperLegShrink() {
        return upperLegShrink;
    }

    public void setUpperLegShrink(boolean upperLegShrink) {
        this.upperLegShrink = upperLegShrink;
    }

    public boolean isAngleReset() {
        return angleReset;
    }

    public void setAngleReset(boolean angleReset) {
        this.angleReset = angleReset;
    }

    public boolean isAngleZeroGravityOne() {
        return angleZeroGravityOne;
    }

    public void setAngleZeroGravityOne(boolean angleZeroGravityOne) {
        this.angleZeroGravityOne = angleZeroGravityOne;
    }

    public boolean isAngleZeroGravityTwo() {
        return angleZeroGravityTwo;
    }

    public void setAngleZeroGravityTwo(boolean angleZeroGravityTwo) {
        this.angleZeroGravityTwo = angleZeroGravityTwo;
    }

    public int getLedState() {
        return ledState;
    }

    public void setLedState(int ledState) {
        this.ledState = ledState;
    }

    public boolean isLedSwitch() {
        return ledSwitch;
    }

    public void setLedSwitch(boolean ledSwitch) {
        this.ledSwitch = ledSwitch;
    }

    public int getCurProgramFlag2() {
        return curProgramFlag2;
    }

    public void setCurProgramFlag2(int curProgramFlag2) {
        this.curProgramFlag2 = curProgramFlag2;
    }

    public int getCurProgramFlag1() {
        return curProgramFlag1;
    }

    public void setCurProgramFlag1(int curProgramFlag1) {
        this.curProgramFlag1 = curProgramFlag1;
    }

    /**
     * The hand-mode fields behind these accessors are declared near the end of the class, which
     * Java allows for fields used in methods.
     */
    public boolean isHandClapTwo() {
        return handClapTwo;
    }

    public void setHandClapTwo(boolean handClapTwo) {
        this.handClapTwo = handClapTwo;
    }

    public boolean isHandAcupressureOne() {
        return handAcupressureOne;
    }

    public void setHandAcupressureOne(boolean handAcupressureOne) {
        this.handAcupressureOne = handAcupressureOne;
    }

    public boolean isHandAcupressureTwo() {
        return handAcupressureTwo;
    }

    public void setHandAcupressureTwo(boolean handAcupressureTwo) {
        this.handAcupressureTwo = handAcupressureTwo;
    }

    public boolean isHandSwedishOne() {
        return handSwedishOne;
    }

    public void setHandSwedishOne(boolean handSwedishOne) {
        this.handSwedishOne = handSwedishOne;
    }

    public boolean isHandSwedishTwo() {
        return handSwedishTwo;
    }

    public void setHandSwedishTwo(boolean handSwedishTwo) {
        this.handSwedishTwo = handSwedishTwo;
    }

    public boolean isHandKneadOne() {
        return handKneadOne;
    }

    public void setHandKneadOne(boolean handKneadOne) {
        this.handKneadOne = handKneadOne;
    }

    public boolean isHandKneadTwo() {
        return handKneadTwo;
    }

    public void setHandKneadTwo(boolean handKneadTwo) {
        this.handKneadTwo = handKneadTwo;
    }

    public boolean isHandKnockOne() {
        return handKnockOne;
    }

    public void setHandKnockOne(boolean handKnockOne) {
        this.handKnockOne = handKnockOne;
    }

    public boolean isHandKnockTwo() {
        return handKnockTwo;
    }

    public void setHandKnockTwo(boolean handKnockTwo) {
        this.handKnockTwo = handKnockTwo;
    }

    public boolean isHandClapOne() {
        return handClapOne;
    }

    public void setHandClapOne(boolean handClapOne) {
        this.handClapOne = handClapOne;
    }

    /**
     * waistInflate is separate from waistInflateIOState; each keeps only its own value.
     */
    public boolean isWaistInflate() {
        return waistInflate;
    }

    public void setWaistInflate(boolean waistInflate) {
        this.waistInflate = waistInflate;
    }

    public boolean isOxygenChecking() {
        return oxygenChecking;
    }

    public void setOxygenChecking(boolean oxygenChecking) {
        this.oxygenChecking = oxygenChecking;
    }

    public boolean isOxygenCheckComplete() {
        return oxygenCheckComplete;
    }

    /**
     * This Wi-Fi flag is set only through its own setter; no pain or oxygen method here reads or
     * resets it.
     */
    public boolean isWifiDistributeNetSuccess() {
        return wifiDistributeNetSuccess;
    }

    public void setWifiDistributeNetSuccess(boolean wifiDistributeNetSuccess) {
        this.wifiDistributeNetSuccess = wifiDistributeNetSuccess;
    }

    public void setOxygenCheckComplete(boolean oxygenCheckComplete) {
        this.oxygenCheckComplete = oxygenCheckComplete;
    }

    public boolean isStartOxygenCheck() {
        return startOxygenCheck;
    }

    public void setStartOxygenCheck(boolean startOxygenCheck) {
        this.startOxygenCheck = startOxygenCheck;
    }

    public boolean isStartPainCheck() {
        return startPainCheck;
    }

    public void setStartPainCheck(boolean startPainCheck) {
        this.startPainCheck = startPainCheck;
    }

    public boolean isPainHandleState() {
        return painHandleState;
    }

    public void setPainHandleState(boolean painHandleState) {
        this.painHandleState = painHandleState;
    }

    public boolean isLegLiftAntiPinchFlag() {
        return legLiftAntiPinchFlag;
    }

    public void setLegLiftAntiPinchFlag(boolean legLiftAntiPinchFlag) {
        this.legLiftAntiPinchFlag = legLiftAntiPinchFlag;
    }

    public boolean isLegStretchAntiPinchFlag() {
        return legStretchAntiPinchFlag;
    }

    public void setLegStretchAntiPinchFlag(boolean legStretchAntiPinchFlag) {
        this.legStretchAntiPinchFlag = legStretchAntiPinchFlag;
    }

    public boolean isStartPainCheckBtn() {
        return startPainCheckBtn;
    }

    public void setStartPainCheckBtn(boolean startPainCheckBtn) {
        this.startPainCheckBtn = startPainCheckBtn;
    }

    public boolean isPainChecking() {
        return painChecking;
    }

    public void setPainChecking(boolean painChecking) {
        this.painChecking = painChecking;
    }

    public boolean isPainCheckComplete() {
        return painCheckComplete;
    }

    public void setPainCheckComplete(boolean painCheckComplete) {
        this.painCheckComplete = painCheckComplete;
    }

    /**
     * Returns the held list itself; setErrorCode replaces it with the given reference, null
     * included.
     */
    public ArrayList<Integer> getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ArrayList<Integer> errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the live object, so readers see each later change from setPainCheckData or
     * clearPainCheck without fetching it again.
     */
    public PainCheckData getPainCheckData() {
        return painCheckData;
    }

    public boolean isRollingState() {
        return rollingState;
    }

    public void setRollingState(boolean rollingState) {
        this.rollingState = rollingState;
    }

    public boolean isBodyDetecting() {
        return bodyDetecting;
    }

    public void setBodyDetecting(boolean bodyDetecting) {
        this.bodyDetecting = bodyDetecting;
    }

    /**
     * Stores one position's result, then recomputes the overall pain index from all six stored
     * positions. Calls are expected once per position as results arrive, and clearPainCheck must
     * run before a new check, because a position already holding a result ignores any later value.
     */
    public void setPainCheckData(int checkPosition, int painCheckResult) {
        // Defensive recreation, so the method never dereferences a null PainCheckData.
        if (painCheckData == null) {
            painCheckData = new PainCheckData();
        }

        // No position or an unfinished result leaves the stored data and the index as they are, so
        // a reading still in progress can never fill a slot and block the final result.
        if (checkPosition == PAIN_CHECK_POSITION_NONE ||
                painCheckResult == PAIN_CHECK_RESULT_NONE ||
                painCheckResult == PAIN_CHECK_RESULT_CHECKING) {
            return;
        }

        // Despite its name, neckCount counts no-pain results across all six positions, not only
        // the neck.
        int neckCount = 0; //判断结果为没有疼痛的位置的数量
        int mildPainCount = 0; //判断结果为轻度疼痛的位置的数量
        int seriousPainCount = 0; //判断结果为严重疼痛的位置的数量
        // A position code outside 1 to 6 matches no case, so nothing is stored, but the index
        // below is still recomputed from the existing values.
        switch (checkPosition) {
            case PAIN_CHECK_POSITION_NECK:
                // Only an empty slot (zero) takes the result, so the first result for a position
                // wins. For example, a neck already at 2 stays 2 when a later 3 arrives.
                if (painCheckData.getNeck() == 0) {
                    painCheckData.setNeck(painCheckResult);
                } else {
                    break;
                }
                break;
            case PAIN_CHECK_POSITION_SHOULDER_IN:
                if (painCheckData.getShoulderIn() == 0) {
                    painCheckData.setShoulderIn(painCheckResult);
                } else {
                    break;
                }
                break;
            case PAIN_CHECK_POSITION_SHOULDER_OUT:
                if (painCheckData.getShoulderOut() == 0) {
                    painCheckData.setShoulderOut(painCheckResult);
                } else {
                    break;
                }
                break;
            case PAIN_CHECK_POSITION_SHOULDER:
                if (painCheckData.getShoulder() == 0) {
                    painCheckData.setShoulder(painCheckResult);
                } else {
                    break;
                }
                break;
            case PAIN_CHECK_POSITION_BACK:
                if (painCheckData.getBack() == 0) {
                    painCheckData.setBack(painCheckResult);
                } else {
                    break;
                }
                break;
            case PAIN_CHECK_POSITION_WAIST:
                if (painCheckData.getWaist() == 0) {
                    painCheckData.setWaist(painCheckResult);
                } else {
                    break;
                }
                break;
        }

        // The counts are taken over all six stored positions.
        int[] results = {painCheckData.getNeck(), painCheckData.getShoulderIn(), painCheckData.getShoulderOut(),
                painCheckData.getShoulder(), painCheckData.getBack(), painCheckData.getWaist()};
        // Codes other than 2, 3 and 4, including 0 for unmeasured positions, are counted in none
        // of the three totals.
        for (int result : results) {
            if (result == PAIN_CHECK_RESULT_NO_PAIN) {
                neckCount++;
            } else if (result == PAIN_CHECK_RESULT_LIGHT) {
                mildPainCount++;
            } else if (result == PAIN_CHECK_RESULT_HEAVY) {
                seriousPainCount++;
            }
        }
        /*有“没有疼痛”的检测结果，如果其他检测位置的结果也都是“没有疼痛”，
        则被检测的体验者的结果为“没有疼痛” */
        if (neckCount == 6) {
            // Index 0 needs all six positions stored as no pain, so it cannot appear until every
            // position has reported.
            painCheckData.setPainCheckIndex(0);
        } else if (seriousPainCount == 0 && (mildPainCount >= 1 && mildPainCount <= 5)) {
            /*有且只有0个“严重疼痛”的检测结果，而有1~5个“轻度疼痛”的检测结果，
            则被检测的体验者的结果为“轻度疼痛” */
            painCheckData.setPainCheckIndex(1);
        } else if (mildPainCount == 6 || seriousPainCount == 1) {
            /*6个检测结果都是“轻度疼痛”，或者只有1个“严重疼痛”（可能有若干个“没有疼痛”），
            则被检测的体验者的结果为“中度疼痛” */
            painCheckData.setPainCheckIndex(2);
        } else if (seriousPainCount >= 2 && seriousPainCount <= 3) {
            /*有2~3个“严重疼痛”（可能有若干个“轻度疼痛”和“没有疼痛”），
            则被检测的体验者的结果为“重度疼痛” */
            painCheckData.setPainCheckIndex(3);
        } else if (seriousPainCount >= 4 && seriousPainCount <= 5) {
            /*有4~5个“严重疼痛”（可能有1个“轻度疼痛”），
            则被检测的体验者的结果为“极重度疼痛” */
            painCheckData.setPainCheckIndex(4);
        } else {
            //有6个“严重疼痛”的检测结果，则被检测的体验者的结果为“极重度疼痛”
            painCheckData.setPainCheckIndex(5);
        }
    }

    /**
     * These hand-mode fields are separate from the kneadOneState, clapOneState and similar flags
     * near the top; each pair is read and written independently.
     */
    private boolean handClapTwo; // 手动 按捶2
    private boolean handAcupressureOne; // 手动 指压1
    private boolean handAcupressureTwo; // 手动 指压2
    private boolean handSwedishOne; // 手动 瑞士1
    private boolean handSwedishTwo; // 手动 瑞士2
    private boolean handKneadOne;
    /**
     * footRoll is separate from footRollIOState and advanceManualFootRoll; no accessor keeps them
     * in step.
     */
    private boolean footRoll; // 脚底滚动
    private boolean backHot;  // 腰背部热敷
    private boolean handKneadTwo;
    private boolean handKnockOne;
    private boolean handKnockTwo;
    private boolean handClapOne;
    /**
     * The plain inflate flags for waist, shoulder, seat, arm and leg are read and written only by
     * their own accessors.
     */
    private boolean waistInflate; // 臀腰部
    private boolean shoulderInflate; // 肩部
    private boolean seatInflate; // 座部
    private boolean armInflate; // 手部
    private boolean legInflate; // 足部

    /**
     * Read and written only through isRollingState and setRollingState; it does not change with
     * PROGRAM_ROLLING or curProgramFlag1.
     */
    private boolean rollingState;//滚动

}
