/*
 * Holds the byte codes for talking to the robot over Bluetooth: command opcodes grouped by
 * subsystem, direction and speed parameters for driving, 93 numbered sound clips, and enums that
 * pair named states with a byte. Apart from one reverse lookup it has no logic; every member is
 * static, so it is used without an instance. The plain fields give raw codes. Each enum stores its
 * byte in a value field set from an int in its constructor. Only kMiposaurPingResponse can map a
 * received byte back to its constant.
 */
package com.cyvetro.bluetoothrobotcontrollib.miposaur;

/**
 * Every field except the two product IDs is a static byte that is not final, so none of them is a
 * compile-time constant: they cannot be case labels in a switch, and each use reads the field's
 * current value.
 */
public class MiposaurCommandValues {
	/**
	 * Being static final int fields set from literals, the two product IDs are compile-time
	 * constants that javac copies into the classes that read them, so changing one means
	 * recompiling those classes too.
	 */
	public static final int MIPOSAUR_BLUETOOTH_PRODUCT_ID = 8;
	public static final int MIPOSAUR_BLUETOOTH_PRODUCT_DFU_ID = 9;

	/***** Drive Subsystem *****/
	public static byte kMiposaurDrive_FixedDistance = 0x70;
	/**
	 * The drive opcodes fill 0x70 to 0x78 with kMiposaurPlayAnimation at 0x76; no field in this
	 * class uses 0x75.
	 */
	public static byte kMiposaurDriveForwardWithTime = 0x71;
	public static byte kMiposaurDriveBackwardWithTime = 0x72;
	public static byte kMiposaurTurnLeftByAngle = 0x73;
	public static byte kMiposaurTurnRightByAngle = 0x74;
	public static byte kMiposaurStop = 0x77;
	public static byte kMiposaurDrive_Continuous = 0x78;
	
	/* Drive Direction
	0: FW
	1: BW 
	*/
	public static byte kMiposaurDrive_DriveDirectionForward = (byte)0;
	/**
	 * Forward and backward reuse the same 0 and 1 as the clockwise and anticlockwise turn codes
	 * below, so a lone byte does not say which kind of parameter it is.
	 */
	public static byte kMiposaurDrive_DriveDirectionBackward = (byte)1;
	
	/* Drive Turn
	0: Turn Clockwise
	1: Turn Anticlockwise 
	*/
	public static byte kMiposaurDrive_TurnDirectionClockwise = (byte)0;
	public static byte kMiposaurDrive_TurnDirectionAnticlockwise = (byte)1;
	
	/**
	 * The four continuous-drive bases are 0x20 apart, so they differ only in bits 5 and 6: forward
	 * 00, backward 01, right 10, left 11; right at 0x40 is declared after left at 0x60, so
	 * declaration order is not numeric order.
	 */
	public static byte kMiposaurDriveCont_FW_Speed1 = 0x00; // 0
	public static byte kMiposaurDriveCont_BW_Speed1 = 0x20; // 32
	public static byte kMiposaurDriveCont_Left_Speed1 = 0x60; // 96
	public static byte kMiposaurDriveCont_Right_Speed1 = 0x40; // 64
	
	/***** Sound subsystem *****/
	public static byte kMiposaurSetVolumeLevel = 0x18;
	/**
	 * Get at 0x16 and set at 0x18 are two apart, so one opcode of a pair cannot be derived from
	 * the other by a fixed step: the chest LED set 0x84 is one above its get 0x83, while the head
	 * LED set 0x8a is one below its get 0x8b.
	 */
	public static byte kMiposaurGetVolumeLevel = 0x16;
	
	/**
	 * Sound clip numbers run without gaps from 0x01 to 0x5d, 93 clips, and overlap opcode values;
	 * for example kMiposaurSetMood and kMiposaurSoundFile_DINO_BATTLECRY_2 are both 0x0b, so a
	 * byte's meaning depends on which table it is read against.
	 */
	public static byte kMiposaurSoundFile_A3400_34K_ONEKHZ_500MS_8K16BIT = 0x01;
    /**	1KHz 500ms 8K16BIT tone
	*/
	
	public static byte kMiposaurSoundFile_A3400_34K_SHORT_MUTE_FOR_STOP = 0x02;
	/**	Short mute for stop
	*/
	
	public static byte kMiposaurSoundFile_DINO_ANGRY_1_A34 = 0x03;
	/**	Dino angry 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_APPMODE_1 = 0x04;
	/**	Dino appmode 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_BALL = 0x05;
	/**	Dino wants a ball
	*/
	
	public static byte kMiposaurSoundFile_DINO_BALLSQUEAK_1 = 0x06;
	/**	Dino ball squeak 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_BALLSQUEAK_3 = 0x07;
	/**	Dino ball squeak 3
	*/
	
	public static byte kMiposaurSoundFile_DINO_BARK_1 = 0x08;
	/**	Dino bark 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_BARK_2 = 0x09;
	/**	Dino bark 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_BATTLECRY_1 = 0x0a;
	/**	Dino battle cry 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_BATTLECRY_2 = 0x0b;
	/**	Dino battle cry 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_BEATBOX_1 = 0x0c;
	/**	Dino beat box 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_BEATBOX_6 = 0x0d;
	/**	Dino beat box 6
	*/
	
	public static byte kMiposaurSoundFile_DINO_BIG_MOVEMENT_1 = 0x0e;
	/**	Dino big movement 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_BOING_SITTING_2 = 0x0f;
	/**	Dino boing sitting 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_BOOSTER_1 = 0x10;
	/**	Dino booster 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_BORED_1 = 0x11;
	/**	Dino bored 1
	*/

	public static byte kMiposaurSoundFile_DINO_BURPING_1 = 0x12;
	/**	Dino burping 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_BURPING_2 = 0x13;
	/**	Dino burping 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_BYE_1 = 0x14;
	/**	Dino bye 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_CONFUSE_1 = 0x15;
	/**	Dino confused 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_CONFUSE_2 = 0x16;
	/**	Dino confused 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_CONVO_1 = 0x17;
	/**	Dino convo 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_CONVO_2 = 0x18;
	/**	Dino convo 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_COUGH_1 = 0x19;
	/**	Dino coughing 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_CRANKY_1 = 0x1a;
	/**	Dino cranky 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_CRY_1 = 0x1b;
	/**	Dino crying 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_CURIOUS_1 = 0x1c;
	/**	Dino curious 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_DEMO = 0x1d;
	/**	Dino Demo
	*/
	
	public static byte kMiposaurSoundFile_DINO_DISSAPOINT_1 = 0x1e;
	/**	Dino disappointed 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_DIZZY_1 = 0x1f;
	/**	Dino dizzy 1
	*/
    
	public static byte kMiposaurSoundFile_DINO_EATING_1 = 0x20;
	/**	Dino eating 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_EATING_2 = 0x21;
	/**	Dino eating 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_ENERGETIC_1 = 0x22;
	/**	Dino energetic 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_EXCITED_1 = 0x23;
	/**	Dino excited 1
	*/
    
	public static byte kMiposaurSoundFile_DINO_EXCITED_WOOHOO_2 = 0x24;
	/**	Dino excited woohoo 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_EXCITED_YIPPIE_1 = 0x25;
	/**	Dino excited yippie 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_FART_1 = 0x26;
	/**	Dino fart 1
	*/
    
	public static byte kMiposaurSoundFile_DINO_GROWL_1 = 0x27;
	/**	Dino growl 1
	*/

	public static byte kMiposaurSoundFile_DINO_GROWL_2 = 0x28;
	/**	Dino growl 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_GRUMPY_1 = 0x29;
	/**	Dino grumpy 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_GRUNT_1 = 0x2a;
	/**	Dino grunt 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_GRUNT_2 = 0x2b;
	/**	Dino grunt 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_GRUNT_3 = 0x2c;
	/**	Dino grunt 3
	*/
	
	public static byte kMiposaurSoundFile_DINO_GULP_1 = 0x2d;
	/**	Dino gulp 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_GULP_2 = 0x2e;
	/**	Dino gulp 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_HAPPY_1 = 0x2f;
	/**	Dino happy 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_HUM_1 = 0x30;
	/**	Dino hum 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_HUM_2 = 0x31;
	/**	Dino hum 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_HUNGRY_1 = 0x32;
	/**	Dino hungry 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_IDEA_1 = 0x33;
	/**	Dino idea 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_INLOVE_1 = 0x34;
	/**	Dino in love 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_INLOVE_2 = 0x35;
	/**	Dino in love 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_LAUGH_1 = 0x36;
	/**	Dino laugh 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_LAUGH_2 = 0x37;
	/**	Dino laugh 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_LOVEYOU_1 = 0x38;
	/**	Dino loveyou 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_LOWBATTERY_1 = 0x39;
	/**	Dino low battery 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_MEAT = 0x3a;
	/**	Dino wants meat
	*/
	
	public static byte kMiposaurSoundFile_DINO_MIPOSAUR_1 = 0x3b;
	/**	Dino miposaur 1
	*/
    
	public static byte kMiposaurSoundFile_DINO_MUFFLE_1 = (byte)0x3c;
	/**	Dino muffle 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_MUSIC_1 = (byte)0x3d;
	/**	Dino music 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_NICE_1 = (byte)0x3e;
	/**	Dino nice 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_OHOH_1 = (byte)0x3f;
	/**	Dino OhOh 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_OOPS_1 = (byte)0x40;
	/**	Dino oops 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_PANT_1 = (byte)0x41;
	/**	Dino pant 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_PANT_2 = (byte)0x42;
	/**	Dino pant 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_PEWPEW_1 = (byte)0x43;
	/**	Dino pew pew 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_PURR_1 = (byte)0x44;
	/**	Dino purr 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_ROAR_1 = (byte)0x45;
	/**	Dino roar 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_ROAR_2 = (byte)0x46;
	/**	Dino roar 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_ROAR_3 = (byte)0x47;
	/**	Dino roar 3
	*/
	
	public static byte kMiposaurSoundFile_DINO_SNEEZE_1 = (byte)0x48;
	/**	Dino sneeze 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_SNIFF_1 = (byte)0x49;
	/**	Dino sniff 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_SNIFF_2 = (byte)0x4a;
	/**	Dino sniff 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_SNIGGER_1 = (byte)0x4b;
	/**	Dino snigger 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_SNORE_1 = (byte)0x4c;
	/**	Dino snore 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_SULK_1 = (byte)0x4d;
	/**	Dino sulk 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_SULK_2 = (byte)0x4e;
	/**	Dino sulk 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_SWISH_1 = (byte)0x4f;
	/**	Dino swish 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_SWISH_2 = (byte)0x50;
	/**	Dino swish 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_SWISH_SMALL_MOVEMENT_2 = (byte)0x51;
	/**	Dino small movement swish 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_SWOOSH_1 = (byte)0x52;
	/**	Dino Swoosh 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_SWOOSH_2 = (byte)0x53;
	/**	Dino Swoosh 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_TEDDY = (byte)0x54;
	/**	Dino wants teddy bear
	*/
	
	public static byte kMiposaurSoundFile_DINO_UGHHHH_2 = (byte)0x55;
	/**	Dino Ughhhh 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_VICTORY_1 = (byte)0x56;
	/**	Dino victory 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_VICTORY_2 = (byte)0x57;
	/**	Dino victory 2
	*/
	
	public static byte kMiposaurSoundFile_DINO_VOMIT_1 = (byte)0x58;
	/**	Dino vomit 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_WHIMPER_1 = (byte)0x59;
	/**	Dino whimper 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_YAWN_1 = (byte)0x5a;
	/**	Dino yawn 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_YUMMY_1 = (byte)0x5b;
	/**	Dino yummy 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_AWW_1 = (byte)0x5c;
	/**	Dino Aww 1
	*/
	
	public static byte kMiposaurSoundFile_DINO_AWW_2 = (byte)0x5d;
	/**	Dino Aww 2
	*/
	
	/* Navigation subsystem **/
	public static byte kMiposaurPlayAnimation = (byte) 0x76;
	
	/* utility subsystem */
	public static byte kMiposaurGetStatus = 0x79;
	/**
	 * These opcodes are not in numeric order, and several sit in the same low range as the sound
	 * numbers, so look a code up by its name, not by its neighbours.
	 */
	public static byte kMiposaurSetMood = 0x0b;
	public static byte kMiposaurGestureOrRadarMode = 0x0c;
	public static byte kMiposaurGetIRStatus = 0x0d;
	public static byte kMiposaurSetDetectionMode = 0x0e;
	public static byte kMiposaurGetDetectionMode = 0x0f;
	public static byte kMiposaurSetUserData = 0x12;
	public static byte kMiposaurGetUserData = 0x13;
	public static byte kMiposaurGetSoftwareVersion = 0x14;
	public static byte kMiposaurGetHardwareVersion = 0x19;
	public static byte kMiposaurGetToyActivatedStatus = 0x21;
	public static byte kMiposaurSetToyActivatedStatus = 0x22;
	/**
	 * Codes of 0x80 and above need the (byte) cast because a byte holds only -128 to 127; (byte)
	 * 0x84 stores -124, so a received byte held as the int 132 matches only after masking, as in
	 * (b & 0xFF) == 0x84.
	 */
	public static byte kMiposaurSetChestRGBLed = (byte) 0x84;
	public static byte kMiposaurGetChestRGBLed = (byte) 0x83;
	public static byte kMiposaurFlashChestRGBLed = (byte) 0x89;
	/**
	 * 0xff, 0xfb, 0xfa and 0xfe are stored as -1, -5, -6 and -2; widening to int keeps the sign,
	 * so (int) kMiposaurCheckBootmode is -1, not 255.
	 */
	public static byte kMiposaurCheckBootmode = (byte) 0xff;
	public static byte kMiposaurReboot = (byte) 0xfb;	/* reboot device */	
	public static byte kMiposaurSetHeadLed = (byte) 0x8a;
	public static byte kMiposaurGetHeadLed = (byte) 0x8b;
	public static byte kMiposaurShouldSleep = (byte) 0xfa;/* tell Miposaur to keep sleeping*/
	public static byte kMiposaurShouldFallover = (byte) 0x08;
	public static byte kMiposaurTransmitIRCommand = (byte) 0x8c;
	public static byte kMiposaurReceiveIRCommand = (byte) 0x03;
	public static byte kMiposaurPlaySound = (byte) 0x06;
	public static byte kMiposaurOtherMipDetected = (byte) 0x04;
    public static byte kMiposaurShouldDisconnectAppMode = (byte) 0xfe;
	/**
	 * The three ball situation opcodes are not consecutive: 0x09, 0x17 and 0x15.
	 */
	public static byte kMiposaurBallSituation1 = 0x09;
	public static byte kMiposaurBallSituation2 = 0x17;
	public static byte kMiposaurBallSituation3 = 0x15;
	public static byte kMiposaurGestureRadarDetect = 0x0a;
	public static byte kMiposaurShakeDetected = 0x1a;
	public static byte kMiposaurBroadcastDataAvatarIcon;
	
	/**
	 * 0x20 here is the same byte as the continuous backward base and as sound clip DINO_EATING_1.
	 */
	public static byte kMiposaurClapDetectTiming = 0x20;
	
	/**
	 * The value field, not ordinal(), holds the byte. kMiposaurPositionPickedUp is declared sixth,
	 * so its ordinal is 5 but its value is 7, and it comes after kMiposaurPositionSleepingPos,
	 * whose value 9 is higher. Codes 4, 5, 6 and 8 have no constant.
	 */
	public static enum kMiposaurPositionValue {
        kMiposaurPositionOnFontCantGetup	(0),
		kMiposaurPositionOnFront			(1),
		kMiposaurPositionUpright			(2),
		kMiposaurPositionOnBack				(3),
		kMiposaurPositionSleepingPos		(9),
		kMiposaurPositionPickedUp			(7);
		
		/**
		 * This is the only enum value field here that is public, and it is not final; each
		 * constant is one shared instance, so any assignment to it is seen by every holder of that
		 * constant.
		 */
		public byte value;
		
        /**
         * Constructors in every enum here take an int so constants can be written as plain
         * literals, then narrow it with (byte). Any literal above 127 would wrap to a negative
         * byte, though no value declared in these enums exceeds 13.
         */
        kMiposaurPositionValue(int value) {
        	this.value = (byte) value;
        }
	}
	
	/* Battery type */
    public static enum kMiposaurBatteryType {
        kMiposaurBatteryNormal				(0),			/* regular */
        kMiposaurBatteryRechargeable		(1);			/* rechargeables */
    
        /**
         * This field is package-private with no getter, like the value field of most enums below,
         * so only classes in this package can read it.
         */
        byte value;
        
        kMiposaurBatteryType(int value) {
        	this.value = (byte) value;
        }
    }
    
    /**
     * This enum is declared without static, but a nested enum is implicitly static, so it behaves
     * like the others; its one constant holds 2.
     */
    public enum kMiposaurRebootMode {
        
        kMiposaurRebootDFU (2);    /* DFU command */
        
        byte value;
        
        kMiposaurRebootMode(int value) {
            this.value = (byte) value;
        }
    }
	
	/**
	 * Values run from 1 to 13 in declaration order, so each value equals ordinal() + 1 and none is
	 * 0. This enum has no reverse lookup, so turning a received byte into a constant takes a scan
	 * like kMiposaurPingResponse.getParamWithValue.
	 */
	public static enum kMiposaurGestureRadarDetectValue {  
		kMiposuarGestureDetectSwipeFrontLR  		(1),// swipe in front, left to right
		kMiposuarGestureDetectSwipeFrontRL			(2),// swipe in front, right to left
		kMiposuarGestureDetectSwipeAroundLRB    	(3),
		kMiposuarGestureDetectSwipeAroundRLB    	(4),
		kMiposuarGestureDetectHoldFrontAndBack    	(5),
		kMiposuarGestureDetectFrontTowards    		(6),
		kMiposuarGestureDetectBackTowards    		(7),
		kMiposuarGestureDetectPulled  				(8),
		kMiposuarGestureDetectPushed  				(9),
		kMiposuarGestureDetectSeatedBackward 		(10),
		kMiposuarGestureDetectSeatedLeft 			(11),
		kMiposuarGestureDetectSeatedRight 			(12),
		kMiposuarGestureDetectSeatedCenter 			(13);
				
		byte value;
	
	    kMiposaurGestureRadarDetectValue(int value) {
	    	this.value = (byte) value;
		}
	}

	/**
	 * Values 0 to 3 here equal the ordinals, with idle at 0 and disable at 1 coming before the two
	 * enable modes.
	 */
	public static enum kMiposaurSetGesture {
		kMiposaurSetGestureOrRadarIdle		(0),
		kMiposaurDisableGestureRadar		(1),
		kMiposaurSetGestureEnable   	 	(2),
		kMiposaurSetRadarEnable   	 		(3);
		
		byte value;
		
		kMiposaurSetGesture(int value) {
			this.value = (byte) value;
		}
	}

	/**
	 * The ball enums number from 1, not 0. Several reuse 1 and 2 with different meanings; standing
	 * and sitting appear in both kMiposaurBallShortRange and kMiposaurBallModeShaking, so a value
	 * means something only together with its enum type.
	 */
	public static enum kMiposaurBallSeeObject {
		kMiposaurBallSeeObjectOnLeft		(1),
		kMiposaurBallSeeObjectOnCenter		(2),
		kMiposaurBallSeeObjectOnRight		(3);
		
		byte value;
	
	    kMiposaurBallSeeObject(int value) {
	    	this.value = (byte) value;
		}
	}
	
	public static enum kMiposaurBallShortRange {
		kMiposaurBallShortRangeAsStanding	(1),
		kMiposaurBallShortRangeAsSitting	(2);
		
		byte value;
	
	    kMiposaurBallShortRange(int value) {
	    	this.value = (byte) value;
		}
	}
	
	public static enum kMiposaurBallModeBeam {
		kMiposaurBallBeamOff				(1);
		
		byte value;
	
	    kMiposaurBallModeBeam(int value) {
	    	this.value = (byte) value;
		}
	}
	
	public static enum kMiposaurBallModeShaking {
		kMiposaurBallShakeAsStanding		(1),
		kMiposaurBallShakeAsSitting			(2);
		
		byte value;
	
	    kMiposaurBallModeShaking(int value) {
	    	this.value = (byte) value;
		}
	}
	
	/**
	 * The six situations are numbered 1 to 6 in declaration order, so 4 is the plain ball mode
	 * between teddy bear and leash.
	 */
	public static enum kMiposaurBallModeSituation {
		kMiposaurBallDanceMode				(1),
		kMiposaurBallMeatMode				(2),
		kMiposaurBallTeddyBearMode			(3),
		kMiposaurBallMode					(4),
		kMiposaurBallLeashMode				(5),
		kMiposaurBallNestMode				(6);
		
		byte value;
	
	    kMiposaurBallModeSituation(int value) {
	    	this.value = (byte) value;
		}
	}
	
	/**
	 * Values 0 to 2 follow declaration order, from annoyed through curious to excited.
	 */
	public static enum kMiposaurMoodValue {
		kMiposaurMoodAnnoyed				(0),
		kMiposaurMoodCurious				(1),
		kMiposaurMoodExcited				(2);
		
		byte value;
	
	    kMiposaurMoodValue(int value) {
	    	this.value = (byte) value;
		}
	}
	
	/**
	 * Besides kMiposaurPingResponse, this is the only enum with a public getValue, so code outside
	 * the package can read its byte; values 0 to 4 follow declaration order.
	 */
	public static enum kMiposaurHeadLedValue {
		kMiposaurHeadLed_Off				(0),
		kMiposaurHeadLed_On					(1),
		kMiposaurHeadLed_BlinkSlow			(2),
		kMiposaurHeadLed_BlinkFast			(3),
		kMiposaurHeadLed_FadeIn				(4);
		
		byte value;
	
	    kMiposaurHeadLedValue(int value) {
	    	this.value = (byte) value;
		}
	
	    public byte getValue() {
	    	return value;
	    }
	}
	
	/**
	 * 0 means enable and 1 means disable, the reverse of reading the byte as an on flag.
	 */
	public static enum kMiposaurAnimationEnableSoundValue {
		kMiposaurAnimationEnableSound		(0),
		kMiposaurAnimationDisableSound		(1);
		
		byte value;
	
	    kMiposaurAnimationEnableSoundValue(int value) {
	    	this.value = (byte) value;
		}
	}
	    
	// this ping response data byte is used to determine the mode of the mip
	public static enum kMiposaurPingResponse {
		/**
		 * Values 0, 1 and 2 are distinct, so getParamWithValue can match at most one constant.
		 */
		kMiposaurPingResponseNormalRomNoBootloader 	(0),
		kMiposaurPingResponseNormalRomHasBootloader (1),
		kMiposaurPingResponseBootloader 			(2);
		
		byte value;
	
	    public byte getValue() {
	    	return value;
	    }
	
	    kMiposaurPingResponse(int value) {
	    	this.value = (byte) value;
		}
	
	    /**
	     * Checks each constant in declaration order and returns the first whose byte equals the
	     * argument; values() builds a new array copy on every call. A byte with no constant, such
	     * as 5 or (byte) 0x80, gives null, so callers must check the result before using it. For
	     * example, 2 returns kMiposaurPingResponseBootloader.
	     */
	    public static kMiposaurPingResponse getParamWithValue(byte value) {
	    	kMiposaurPingResponse[] modeArray = kMiposaurPingResponse.values();
	    	for (kMiposaurPingResponse modeItem : modeArray) {
	    		if  (modeItem.getValue() == value) {
	                return modeItem;
	            }
	    	}
	    	// Reached only when no constant matched; null here stands for an unrecognised ping
	    	// response byte.
	    	return null;
	    }
	}
	    
	/**
	 * Numbered from 1. The value 2 for a reset with flash writing is the same byte as
	 * kMiposaurRebootMode.kMiposaurRebootDFU and kMiposaurPingResponseBootloader, though nothing
	 * in this class links the three.
	 */
	public static enum kMiposaurResetMcu {
		kMiposaurResetIntoBootloader 		(1),
		kMiposaurResetIntoBootloaderWriteFlash 	(2);
		
		byte value;
	
	    kMiposaurResetMcu(int value) {
	    	this.value = (byte) value;
		}
	}
}
