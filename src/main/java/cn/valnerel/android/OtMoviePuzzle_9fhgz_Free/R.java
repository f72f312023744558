package cn.valnerel.android.OtMoviePuzzle_9fhgz_Free;

public final class R {
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
        public static final int push_right_in=0x7f040002;
        public static final int push_right_out=0x7f040003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int blanktv=0x7f070000;
    }
    public static final class drawable {
        public static final int ad0=0x7f020000;
        public static final int bzbg=0x7f020001;
        public static final int fhtb=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int tb01=0x7f020004;
    }
    public static final class id {
        public static final int IcoImgV=0x7f080000;
        public static final int ItemListView=0x7f080007;
        public static final int ShowEXITbtn=0x7f080006;
        public static final int bizlisttitletv=0x7f080005;
        public static final int itemListDate=0x7f080003;
        public static final int itemListLevelCnt=0x7f080001;
        public static final int itemListScore=0x7f080002;
        public static final int showBoxBox=0x7f080004;
        public static final int webtitletv=0x7f080008;
        public static final int webview=0x7f080009;
    }
    public static final class layout {
        public static final int item_recordlist=0x7f030000;
        public static final int main=0x7f030001;
        public static final int recordlist=0x7f030002;
        public static final int showweb=0x7f030003;
    }
    public static final class raw {
        public static final int dbinit=0x7f050000;
        public static final int dbupdate=0x7f050001;
    }
    public static final class string {
        public static final int AppVersion=0x7f060012;
        public static final int Current=0x7f060025;
        public static final int GoNextLevel=0x7f060028;
        public static final int GotoMenu=0x7f06002b;
        public static final int Level=0x7f060023;
        public static final int NoHave=0x7f060021;
        public static final int Numer=0x7f060022;
        public static final int OverLevel=0x7f060029;
        public static final int Pass=0x7f060030;
        public static final int ReStartGame=0x7f06002a;
        public static final int Score=0x7f060026;
        public static final int Seconds=0x7f060024;
        public static final int StartGame=0x7f060027;
        public static final int StrAPPID=0x7f060016;
        public static final int StrBIZID=0x7f060018;
        public static final int StrKEY=0x7f060015;
        public static final int StrLENID=0x7f060019;
        public static final int StrOtName=0x7f060013;
        public static final int StrValnerelUrl=0x7f06001c;
        public static final int StrPUBSID=0x7f06001b;
        public static final int StrSYSID=0x7f060017;
        public static final int StrTelead_PID=0x7f060035;
        public static final int StrTyName=0x7f060014;
        public static final int StrVERID=0x7f06001a;
        public static final int Timeout=0x7f06002c;
        public static final int TimeoutToMax=0x7f06002d;
        public static final int TitleTxtSize=0x7f060031;
        public static final int TopRecordList=0x7f06002f;
        public static final int ViewRecordList=0x7f06002e;
        public static final int WebBgBlue=0x7f060034;
        public static final int WebBgGreen=0x7f060033;
        public static final int WebBgRed=0x7f060032;
        public static final int aboutUrl=0x7f060020;
        public static final int abouttext=0x7f060007;
        public static final int app_name=0x7f060002;
        public static final int app_title=0x7f060001;
        public static final int cancel=0x7f06000f;
        public static final int cmdExit=0x7f06001e;
        public static final int cmdHome=0x7f06001d;
        public static final int exip=0x7f06000c;
        public static final int exit=0x7f060004;
        public static final int hello=0x7f060000;
        public static final int help=0x7f060003;
        public static final int helptext=0x7f060006;
        public static final int httpUrl=0x7f06001f;
        public static final int initend=0x7f06000a;
        public static final int initwrong=0x7f060009;
        public static final int isexeit=0x7f060008;
        public static final int ok=0x7f06000e;
        public static final int prompt=0x7f06000d;
        public static final int returntxt=0x7f060005;
        public static final int toobtain=0x7f060011;
        public static final int wait=0x7f060010;
        public static final int wrong=0x7f06000b;
    }
}
