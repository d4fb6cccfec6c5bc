package com.nordevan.lgd.view.numview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int numberColor = 2130969246;
        public static final int numberTextInterval = 2130969247;
        public static final int promptBackgroundColor = 2130969293;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int num_prompt_view_text_interval = 2131165560;

        private dimen() {
        }
    }

    public static final class styleable {
        public static final int[] NumPromptView = {
                2130969246, 2130969247, 2130969293
        };
        public static final int NumPromptView_numberColor = 0;
        public static final int NumPromptView_numberTextInterval = 1;
        public static final int NumPromptView_promptBackgroundColor = 2;

        private styleable() {
        }
    }
}
