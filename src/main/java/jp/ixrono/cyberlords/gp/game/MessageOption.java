/*
 * Represents one selectable choice on a Message and sends its selection back to the object that
 * created it. The constructor works out the icon image, frame and shown number from the option
 * kind, an optional value and an optional explicit image. activate() and abbort() cast parent to
 * HeroCharacterScreen or DialogScreen, call the matching handler and mark the owning message to
 * start fading out.
 */
package jp.ixrono.cyberlords.gp.game;

public class MessageOption {

	public static final int OPTION_OK = 0;
	public static final int OPTION_ACCEPT = 1;
	public static final int OPTION_CANCEL = 2;
	public static final int OPTION_REMOVE = 3;
	public static final int OPTION_REMOVE_ASK_FOR_CONFIRM = 4;
	public static final int OPTION_SELL = 5;
	public static final int OPTION_BUY = 6;
	public static final int OPTION_REBUY = 7;
	public static final int OPTION_TOSHIRU = 8;
	
	public int option;
	public int optionValue;
	public int number;

	public int img;
	public int frm;

	public Message message;
	public Object parent;

	/**
	 * Passing -1 for OPTIONS_IMAGE asks for the default icon for the option kind; OPTION_SELL has
	 * no default, so it keeps img -1.
	 */
	public MessageOption(Object parent, Message m, int option,
			int optionValue, int OPTIONS_IMAGE, int OPTIONS_FRM) {

		this.option = option;
		this.optionValue = optionValue;
		this.parent = parent;
		this.message = m;

		this.img = -1;
		this.frm = -1;
		this.number = -1;

		if (OPTIONS_IMAGE == -1) {
			switch (option) {
			case OPTION_OK:
				this.img = 134;
				this.frm = 0;
				break;
			case OPTION_ACCEPT:
				this.img = 134;
				this.frm = 0;
				break;
			case OPTION_CANCEL:
				this.img = 134;
				this.frm = 1;
				break;
			case OPTION_REMOVE:
			case OPTION_REMOVE_ASK_FOR_CONFIRM:
				this.img = 134;
				this.frm = 4;
				break;
			case OPTION_BUY:
				this.img = 134;
				this.frm = 0;
				break;
			case OPTION_REBUY:
				this.img = 134;
				this.frm = 0;
				break;
			case OPTION_TOSHIRU:
				this.img = 134;
				this.frm = 0;
				break;
			}
		}

		// A positive value is shown as a number: SELL with value 250 keeps number 250.
		if (optionValue > 0) {
			this.number = optionValue;
		}

		// An explicit image is used only when both image and frame are 0 or greater, and it
		// overrides the default.
		if ((OPTIONS_IMAGE >= 0) && (OPTIONS_FRM >= 0)) {
			this.img = OPTIONS_IMAGE;
			this.frm = OPTIONS_FRM;
		}

		// A value of exactly 1 is hidden when an icon exists: OK with value 1 gets img 134 and
		// number -1, while SELL with value 1 and no image keeps number 1.
		if ((optionValue == 1) && (this.img != -1)) {
			this.number = -1;
		}
	}

	/**
	 * Does nothing unless parent is a HeroCharacterScreen or a DialogScreen.
	 */
	public void activate() {
		if (this.parent instanceof HeroCharacterScreen) {

			if (option == OPTION_ACCEPT) {
				HeroCharacterScreen hcs = (HeroCharacterScreen) parent;
				hcs.acceptActivate();
				this.message.countingToFadeOut = true;
			}
			
			if (option == OPTION_REMOVE) {
				HeroCharacterScreen hcs = (HeroCharacterScreen) parent;
				hcs.acceptRemove();
				this.message.countingToFadeOut = true;
			}

			if (option == OPTION_REMOVE_ASK_FOR_CONFIRM) {
				HeroCharacterScreen hcs = (HeroCharacterScreen) parent;
				hcs.askForConfirmRemove();
				this.message.countingToFadeOut = true;
			}
			
			if (option == OPTION_SELL) {
				HeroCharacterScreen hcs = (HeroCharacterScreen) parent;
				hcs.acceptSell(this.optionValue);
				this.message.countingToFadeOut = true;
			}
			
			if (option == OPTION_BUY) {
				HeroCharacterScreen hcs = (HeroCharacterScreen) parent;
				hcs.acceptBuy(false);
				this.message.countingToFadeOut = true;
			}
			
			if (option == OPTION_REBUY) {
				HeroCharacterScreen hcs = (HeroCharacterScreen) parent;
				hcs.acceptBuy(true);
				this.message.countingToFadeOut = true;

			}
			
			

			// These kinds take the reject path, so the screen hears rejectActivate instead of an
			// accept call.
			if ((option == OPTION_CANCEL) || (option == OPTION_OK) || (option == OPTION_TOSHIRU)) {
				abbort();
			}

		}

		// Dialog screens get the raw option code and decide what it means themselves.
		if (this.parent instanceof DialogScreen) {
			DialogScreen dialog = (DialogScreen) parent;
			dialog.doOption(this.option);
			this.message.countingToFadeOut = true;
		}

	}

	/**
	 * Parents of any other type are ignored, and the message does not fade out.
	 */
	public void abbort() {
		if (this.parent instanceof HeroCharacterScreen) {
			HeroCharacterScreen hcs = (HeroCharacterScreen) parent;
			hcs.rejectActivate();
			this.message.countingToFadeOut = true;
		}
		if (this.parent instanceof DialogScreen) {
			DialogScreen dialog = (DialogScreen) parent;
			dialog.rejectActivate(this.option);
			this.message.countingToFadeOut = true;
		}
	}

}
