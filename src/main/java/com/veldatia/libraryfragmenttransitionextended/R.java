package com.veldatia.libraryfragmenttransitionextended;

/**
 * 根据你的应用程序资源文件自动生成。
 * 修饰符在这个类中是固定的和最终的。
 */
public final class R {
    public static final class anim {
        public static final int accordion_left_in = 0x7f040000;
        public static final int accordion_left_out = 0x7f040001;
        public static final int accordion_right_in = 0x7f040002;
        public static final int accordion_right_out = 0x7f040003;
        public static final int card_flip_horizontal_left_in = 0x7f040004;
        public static final int card_flip_horizontal_left_out = 0x7f040005;
        public static final int card_flip_horizontal_right_in = 0x7f040006;
        public static final int card_flip_horizontal_right_out = 0x7f040007;
        public static final int card_flip_vertical_left_in = 0x7f040008;
        public static final int card_flip_vertical_left_out = 0x7f040009;
        public static final int card_flip_vertical_right_in = 0x7f04000a;
        public static final int card_flip_vertical_right_out = 0x7f04000b;
        public static final int cube_left_in = 0x7f04000c;
        public static final int cube_left_out = 0x7f04000d;
        public static final int cube_right_in = 0x7f04000e;
        public static final int cube_right_out = 0x7f04000f;
        public static final int glide_fragment_horizontal_in = 0x7f040010;
        public static final int glide_fragment_horizontal_out = 0x7f040011;
        public static final int rotatedown_left_in = 0x7f040014;
        public static final int rotatedown_left_out = 0x7f040015;
        public static final int rotatedown_right_in = 0x7f040016;
        public static final int rotatedown_right_out = 0x7f040017;
        public static final int rotateup_left_in = 0x7f040018;
        public static final int rotateup_left_out = 0x7f040019;
        public static final int rotateup_right_in = 0x7f04001a;
        public static final int rotateup_right_out = 0x7f04001b;
        public static final int scalex_enter = 0x7f04001c;
        public static final int scalex_exit = 0x7f04001d;
        public static final int scalexy_enter = 0x7f04001e;
        public static final int scalexy_exit = 0x7f04001f;
        public static final int scaley_enter = 0x7f040020;
        public static final int scaley_exit = 0x7f040021;
        public static final int slide_fragment_horizontal_left_in = 0x7f040022;
        public static final int slide_fragment_horizontal_left_out = 0x7f040023;
        public static final int slide_fragment_horizontal_right_in = 0x7f040024;
        public static final int slide_fragment_horizontal_right_out = 0x7f040025;
        public static final int slide_fragment_in = 0x7f040026;
        public static final int slide_fragment_out = 0x7f040027;
        public static final int slide_fragment_vertical_left_in = 0x7f040028;
        public static final int slide_fragment_vertical_left_out = 0x7f040029;
        public static final int slide_fragment_vertical_right_in = 0x7f04002a;
        public static final int slide_fragment_vertical_right_out = 0x7f04002b;
        public static final int stack_left_in = 0x7f04002c;
        public static final int stack_left_out = 0x7f04002d;
        public static final int stack_right_in = 0x7f04002e;
        public static final int stack_right_out = 0x7f04002f;
        public static final int table_horizontal_left_int = 0x7f040030;
        public static final int table_horizontal_left_out = 0x7f040031;
        public static final int table_horizontal_right_in = 0x7f040032;
        public static final int table_horizontal_right_out = 0x7f040033;
        public static final int table_vertical_left_int = 0x7f040034;
        public static final int table_vertical_left_out = 0x7f040035;
        public static final int table_vertical_right_in = 0x7f040036;
        public static final int table_vertical_right_out = 0x7f040037;
        public static final int zoom_from_left_corner_left_in = 0x7f040042;
        public static final int zoom_from_left_corner_left_out = 0x7f040043;
        public static final int zoom_from_left_corner_right_in = 0x7f040044;
        public static final int zoom_from_left_corner_right_out = 0x7f040045;
        public static final int zoom_from_right_corner_left_in = 0x7f040046;
        public static final int zoom_from_right_corner_left_out = 0x7f040047;
        public static final int zoom_from_right_corner_right_in = 0x7f040048;
        public static final int zoom_from_right_corner_right_out = 0x7f040049;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070000;
        public static final int activity_vertical_margin = 0x7f070001;
    }
    public static final class integer {
        public static final int card_flip_time_full = 0x7f080000;
        public static final int card_flip_time_half = 0x7f080001;
        public static final int half_slide_up_down_duration = 0x7f080003;
        public static final int slide_up_down_duration = 0x7f080002;
        public static final int slide_up_down_final_value = 0x7f080004;
    }
    public static final class string {
        public static final int action_settings = 0x7f090000;
    }
}
