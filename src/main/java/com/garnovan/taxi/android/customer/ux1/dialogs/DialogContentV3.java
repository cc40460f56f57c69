/*
 * Holds the layout and text settings for one dialog: resource ids for the layout, buttons, title
 * and three messages, two literal strings, and whether the action button dismisses it. The
 * constructor is private and every field is final, so instances come only from the nested Builder
 * and cannot change after building. The Builder lets each id or string be set at most once. It
 * passes whatever was set, and 0 or null for the rest, straight to the constructor.
 */
package com.garnovan.taxi.android.customer.ux1.dialogs;

public class DialogContentV3
{
    public final int dialogLayoutId;

    public final int buttonBackTextId;
    public final int buttonActionTextId;

    /**
     * It is true unless the Builder was told otherwise.
     */
    public final boolean autoDismissDialogOnActionButton;

    public final int title1TextId;

    public final int message0TextId;
    public final int message1TextId;
    public final int message2TextId;

    /**
     * These are literal strings alongside title1TextId and message1TextId. Nothing here stops both
     * a string and its id from being set.
     */
    public final String title1Text;
    public final String message1Text;

    private DialogContentV3(
        int dialogLayoutId,
        int buttonBackTextId,
        int buttonActionTextId,
        boolean autoDismissDialogOnActionButton,
        int title1TextId,
        int message0TextId,
        int message1TextId,
        int message2TextId,
        String title1Text,
        String message1Text
    ) {
        this.dialogLayoutId = dialogLayoutId;

        this.buttonBackTextId = buttonBackTextId;
        this.buttonActionTextId = buttonActionTextId;

        this.autoDismissDialogOnActionButton = autoDismissDialogOnActionButton;

        this.title1TextId = title1TextId;

        this.message0TextId = message0TextId;
        this.message1TextId = message1TextId;
        this.message2TextId = message2TextId;

        this.title1Text = title1Text;
        this.message1Text = message1Text;
    }

    public static class Builder
    {
        private int dialogLayoutId;

        private int buttonBackTextId;
        private int buttonActionTextId;

        private boolean autoDismissDialogOnActionButton;

        private int title1TextId;

        private int message0TextId;
        private int message1TextId;
        private int message2TextId;

        private String title1Text;
        private String message1Text;

        public Builder()
        {
            // This is the only default not left at 0 or null. Without it, the action button would
            // not close the dialog unless the caller asked for that.
            autoDismissDialogOnActionButton = true;
        }

        public Builder dialogLayoutId(int id)
        {
            // 0 marks the id as unset, so a second real value throws RuntimeException. A call
            // passing 0 leaves it unset, though: dialogLayoutId(0) followed by dialogLayoutId(5)
            // succeeds and stores 5.
            if(this.dialogLayoutId != 0)
                throw new RuntimeException("(dialogLayoutId != 0)");

            this.dialogLayoutId = id;
            return this;
        }

        public Builder buttonBackTextId(int id)
        {
            if(this.buttonBackTextId != 0)
                throw new RuntimeException("(buttonBackTextId != 0)");

            this.buttonBackTextId = id;
            return this;
        }

        public Builder buttonActionTextId(int id)
        {
            if(this.buttonActionTextId != 0)
                throw new RuntimeException("(buttonActionTextId != 0)");

            this.buttonActionTextId = id;
            return this;
        }

        /**
         * This setter has no set-once check, so the last call wins.
         */
        public Builder autoDismissDialogOnActionButton(boolean v)
        {
            this.autoDismissDialogOnActionButton = v;
            return this;
        }

        public Builder title1TextId(int id)
        {
            if(this.title1TextId != 0)
                throw new RuntimeException("(title1TextId != 0)");

            this.title1TextId = id;
            return this;
        }

        public Builder message0TextId(int id)
        {
            if(this.message0TextId != 0)
                throw new RuntimeException("(message0TextId != 0)");

            this.message0TextId = id;
            return this;
        }

        public Builder message1TextId(int id)
        {
            if(this.message1TextId != 0)
                throw new RuntimeException("(message1TextId != 0)");

            this.message1TextId = id;
            return this;
        }

        public Builder message2TextId(int id)
        {
            if(this.message2TextId != 0)
                throw new RuntimeException("(message2TextId != 0)");

            this.message2TextId = id;
            return this;
        }

        public Builder title1Text(String str)
        {
            // null marks the string as unset, so title1Text(null) followed by title1Text("x") is
            // accepted and stores "x".
            if(this.title1Text != null)
                throw new RuntimeException("(title1Text != null)");

            this.title1Text = str;
            return this;
        }

        public Builder message1Text(String str)
        {
            if(this.message1Text != null)
                throw new RuntimeException("(message1Text != null)");

            this.message1Text = str;
            return this;
        }

        public DialogContentV3 build()
        {
            // build does no validation. Any id never set arrives as 0 and any string as null.
            // Calling build again yields another instance with the same values.
            return new DialogContentV3(
                this.dialogLayoutId,

                this.buttonBackTextId,
                this.buttonActionTextId,

                this.autoDismissDialogOnActionButton,

                this.title1TextId,

                this.message0TextId,
                this.message1TextId,
                this.message2TextId,

                this.title1Text,

                this.message1Text
            );
        }
    }
}
