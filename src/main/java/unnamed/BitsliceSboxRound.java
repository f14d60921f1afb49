/*
 * Runs a fixed network of bitwise AND, OR, XOR and AND-NOT operations over the fields of one
 * CipherState, reading and overwriting them in place on every transform call. The instance keeps
 * only a reference to the state it was built with, so each call changes that shared object and
 * successive calls build on each other's results. The byte arrays passed to transform play no
 * part; all data moves through the state's fields, which serve at once as inputs, scratch
 * registers and results. Because every operator is bitwise, each bit position across the fields
 * runs through the same network independently of the others.
 */
package unnamed;

/**
 * Has no field besides the CipherState reference, so instances built on the same state all act on
 * one shared set of fields.
 */
final class BitsliceSboxRound
implements BlockTransform
{
	/**
	 * Keeps the given object by reference, not a copy, so transform modifies the caller's
	 * CipherState directly. Nothing is checked here; a null state fails only when transform first
	 * reads a field.
	 */
	private BitsliceSboxRound(CipherState cipherState)
	{
		this.state = cipherState;
	}

	/**
	 * The byte argument is never read, so every value behaves the same. Construction delegates to
	 * the private constructor, which is the only place the state reference is assigned.
	 */
	BitsliceSboxRound(CipherState cipherState, byte unused)
	{
		this(cipherState);
	}
	
	/**
	 * The cipher state used by this implementation
	 */
	private CipherState state;
	
	/**
	 * Applies a fixed sequence of bitwise operations to the
	 * fields of the shared {@code CipherState}.
	 * The byte array arguments are not used.
	 */
	@Override
	public final void transform(byte[] input, byte[] output)
	{
		// Bit i of every result depends only on bit i of its operands, so a field whose bits are
		// all set or all clear acts as a single boolean value throughout. Fields are reused as
		// temporaries, so one assignment can destroy a value that a later statement still needs in
		// its old form. The statements must keep this order.
		state.wire160 ^= state.wire120;
		state.wire160 ^= state.wire25;
		// wire148 takes in wire120 ^ wire25 ^ the incoming wire160. This must happen before
		// wire160 is reassigned below, or wire148 would receive the new value instead.
		state.wire148 ^= state.wire160;
		// wire121 becomes (wire121 & wire25) ^ wire150, read while wire150 still holds its
		// incoming value; the next statement replaces wire150 with wire1 ^ wire55.
		state.wire121 &= state.wire25;
		state.wire121 ^= state.wire150;
		state.wire150 = state.wire1 ^ state.wire55;
		state.wire160 = state.wire150 ^ state.wire39;
		// The OR followed by XOR with wire150 leaves wire39 & ~wire150. With wire39 = 1 and
		// wire150 = 1 the result is 1 ^ 1 = 0; with wire39 = 1 and wire150 = 0 it is 1; with
		// wire39 = 0 it is wire150 ^ wire150 = 0.
		state.wire120 = state.wire39 | state.wire150;
		state.wire120 ^= state.wire150;
		state.wire73 ^= state.wire120;
		// The OR is formed again because the XOR above changed wire120. Its value here is wire39 |
		// wire150, which is then cleared where wire63 is set.
		state.wire120 = state.wire39 | state.wire150;
		state.wire120 &= ~state.wire63;
		state.wire120 ^= state.wire155;
		state.wire145 ^= state.wire120;
		// wire120 is rebuilt in steps as (((((wire1 & ~wire39) ^ wire55) | wire63) ^ wire138) |
		// wire47) ^ wire73. It must read wire73 here, because wire73 is overwritten right after.
		state.wire120 = state.wire1 & ~state.wire39;
		state.wire120 ^= state.wire55;
		state.wire120 |= state.wire63;
		state.wire120 ^= state.wire138;
		state.wire120 |= state.wire47;
		state.wire120 ^= state.wire73;
		// wire73 ends as (wire63 & ~(((wire1 ^ wire17) & wire25) ^ wire147)) ^ wire121, using the
		// wire121 formed at the top of the method.
		state.wire73 = state.wire1 ^ state.wire17;
		state.wire73 &= state.wire25;
		state.wire73 ^= state.wire147;
		state.wire73 = state.wire63 & ~state.wire73;
		state.wire73 ^= state.wire121;
		// The value reaches wire26 through wire99, so wire26 becomes its old value XOR the old
		// wire99 XOR that wire73. Every later read of wire26 sees this updated value.
		state.wire99 ^= state.wire73;
		state.wire26 ^= state.wire99;

		// wire99 and wire73 are rebuilt from the new wire26 and wire42, replacing the values that
		// were just folded through them.
		state.wire99 = state.wire26 & ~state.wire42;
		state.wire73 = state.wire42 | state.wire26;
		// wire147 = wire55 & wire1 is a shared term. wire138, wire135 and wire91 all start from
		// it, and it stays unchanged until it is reshaped further down.
		state.wire147 = state.wire55 & state.wire1;
		state.wire138 = state.wire147 & state.wire63;
		state.wire138 ^= state.wire141;
		state.wire138 &= ~state.wire47;
		// The incoming wire135 is used here and passed on through wire70 before wire135 is
		// overwritten as wire147 & ~wire39 a few statements later.
		state.wire135 ^= state.wire147;
		state.wire70 ^= state.wire135;
		state.wire70 |= state.wire47;
		state.wire135 = state.wire147 & ~state.wire39;
		state.wire135 ^= state.wire150;
		state.wire135 |= state.wire63;
		state.wire135 ^= state.wire160;
		state.wire85 ^= state.wire135;
		state.wire85 |= state.wire31;
		state.wire85 ^= state.wire72;
		// wire58 is updated through wire85 before wire85 and wire72 are rebuilt as wire42 &
		// ~wire58 and wire26 & ~wire58 from the new wire58.
		state.wire58 ^= state.wire85;
		state.wire85 = state.wire42 & ~state.wire58;
		state.wire72 = state.wire26 & ~state.wire58;
		state.wire135 = state.wire39 | state.wire147;
		state.wire135 ^= state.wire91;
		// (wire147 & ~wire39) ^ wire147 equals wire147 & wire39. Where wire39 is 1 the left term
		// is 0 and the result is wire147; where it is 0 both terms are wire147 and cancel to 0.
		state.wire91 = state.wire147 & ~state.wire39;
		state.wire91 ^= state.wire147;
		state.wire150 = state.wire91 & ~state.wire63;
		state.wire150 ^= state.wire89;
		state.wire138 ^= state.wire150;
		state.wire138 |= state.wire31;
		state.wire138 ^= state.wire120;
		// wire60 is updated here. The group that follows builds many products from wire6, wire14,
		// wire38 and this new wire60, and several of them are only completed after wire30 and
		// wire62 change further down.
		state.wire60 ^= state.wire138;

		state.wire138 = state.wire6 & state.wire60;
		state.wire120 = state.wire6 & ~state.wire60;
		state.wire120 &= state.wire14;
		state.wire120 ^= state.wire60;
		state.wire111 ^= state.wire60;
		state.wire150 = state.wire60 & ~state.wire38;
		// wire89 and the reassigned wire150 both hold wire6 & wire60 & ~wire38 at this point.
		// wire89 keeps that value while wire150 goes on to be altered and folded into wire161.
		state.wire89 = state.wire6 & state.wire150;
		state.wire150 = state.wire6 & state.wire150;
		state.wire150 ^= state.wire60;
		state.wire161 ^= state.wire150;
		state.wire150 &= ~state.wire14;
		state.wire150 ^= state.wire60;
		// Since (wire6 & x) ^ x keeps x only where wire6 is clear, wire155 ends as wire38 &
		// ~wire60 & ~wire6 & ~wire14 after the mask below.
		state.wire141 = state.wire38 & ~state.wire60;
		state.wire155 = state.wire6 & state.wire141;
		state.wire155 ^= state.wire141;
		state.wire155 &= ~state.wire14;
		// wire141 becomes wire14 & ~(wire6 & wire38 & ~wire60) and then takes in wire111, which
		// was XORed with wire60 a few statements above.
		state.wire141 = state.wire6 & state.wire141;
		state.wire141 = state.wire14 & ~state.wire141;
		state.wire141 ^= state.wire111;
		// wire111 is reused as wire38 | wire60. Masking it with ~wire60 below leaves wire38 &
		// ~wire60, the same set of bits wire141 held earlier.
		state.wire111 = state.wire38 | state.wire60;
		state.wire106 = state.wire6 & ~state.wire111;
		state.wire138 ^= state.wire111;
		state.wire138 = state.wire14 & ~state.wire138;
		state.wire132 = state.wire111 & ~state.wire60;
		state.wire132 = state.wire6 & ~state.wire132;
		state.wire132 ^= state.wire111;
		// wire111 now holds wire38 & wire60. Then wire108 = wire60 & ~(wire38 & wire60) reduces to
		// wire60 & ~wire38.
		state.wire111 = state.wire38 & state.wire60;
		state.wire97 = state.wire111 ^ state.wire6;
		state.wire97 |= state.wire14;
		state.wire108 = state.wire60 & ~state.wire111;
		state.wire110 = state.wire6 & ~state.wire108;
		state.wire66 = state.wire110 & state.wire14;
		state.wire110 = state.wire14 | state.wire110;
		state.wire110 ^= state.wire159;
		state.wire108 = state.wire6 & ~state.wire108;
		state.wire108 ^= state.wire111;
		state.wire97 ^= state.wire108;
		// wire92 combines its own incoming value with wire111 before the mask by wire14 and the
		// XOR with wire159, which still holds its incoming value here.
		state.wire92 = state.wire111 ^ state.wire92;
		state.wire92 = state.wire14 & state.wire92;
		state.wire92 ^= state.wire159;
		// wire159 = wire38 ^ wire60. The XOR with wire6 below turns it into the three-input parity
		// that wire66 takes in.
		state.wire159 = state.wire38 ^ state.wire60;
		state.wire136 = state.wire6 & ~state.wire159;
		state.wire136 ^= state.wire111;
		state.wire138 ^= state.wire136;
		state.wire159 ^= state.wire6;
		state.wire66 ^= state.wire159;

		// wire91 still holds wire147 & wire39 from the identity above, that is wire55 & wire1 &
		// wire39, so wire157 starts as that term XOR its own incoming value.
		state.wire157 = state.wire91 ^ state.wire157;
		state.wire157 |= state.wire47;
		state.wire157 ^= state.wire109;
		state.wire157 &= ~state.wire31;
		state.wire157 ^= state.wire145;
		state.wire10 ^= state.wire157;
		// wire55 & ~(wire55 & wire1) reduces to wire55 & ~wire1: where wire1 is 1 the inner term
		// equals wire55 and the result is 0.
		state.wire147 = state.wire55 & ~state.wire147;
		state.wire147 = state.wire39 | state.wire147;
		state.wire147 ^= state.wire154;
		state.wire154 = state.wire63 & ~state.wire147;
		state.wire154 ^= state.wire160;
		state.wire64 ^= state.wire154;
		state.wire147 &= ~state.wire63;
		state.wire147 ^= state.wire135;
		state.wire70 ^= state.wire147;
		state.wire70 &= ~state.wire31;
		state.wire70 ^= state.wire64;
		// wire8 is updated here. The statements after it form products of wire8 and wire32 that
		// repeat: wire64, wire154 and wire157 each get wire8 & wire32, wire70 and wire145 get
		// wire8 & ~wire32, and wire147 and wire135 both get wire8 & wire32 & ~wire24.
		state.wire8 ^= state.wire70;
		state.wire70 = state.wire8 & ~state.wire32;
		state.wire64 = state.wire8 & state.wire32;
		state.wire147 = state.wire64 & ~state.wire24;
		state.wire135 = state.wire64 & ~state.wire24;
		state.wire154 = state.wire8 & state.wire32;
		// (wire8 & ~wire32) ^ wire32 equals wire8 | wire32. Where wire32 is 1 the left term is 0
		// and the result is 1; where it is 0 the result is wire8.
		state.wire160 = state.wire8 & ~state.wire32;
		state.wire160 ^= state.wire32;
		state.wire157 = state.wire8 & state.wire32;
		state.wire145 = state.wire8 & ~state.wire32;
		// wire109 = wire9 & ~wire1 is used twice: in wire126 here, and again when it is XORed into
		// wire67 before wire109 is reassigned.
		state.wire109 = state.wire9 & ~state.wire1;
		state.wire126 ^= state.wire109;
		state.wire126 &= ~state.wire63;
		state.wire126 ^= state.wire121;
		state.wire151 ^= state.wire126;
		// wire30 is updated here. The pending terms wire89, wire132 and wire155 are then each
		// finished by an OR with wire30 and an XOR with a term from the wire60 group.
		state.wire30 ^= state.wire151;
		state.wire89 |= state.wire30;
		state.wire89 ^= state.wire120;
		state.wire132 |= state.wire30;
		state.wire132 ^= state.wire108;
		state.wire155 |= state.wire30;
		state.wire155 ^= state.wire97;
		state.wire143 ^= state.wire30;
		// wire97 = wire0 | wire30, so wire108 = (wire0 | wire30) & ~wire30 reduces to wire0 &
		// ~wire30.
		state.wire97 = state.wire0 | state.wire30;
		state.wire108 = state.wire97 & ~state.wire30;
		state.wire120 = state.wire54 & ~state.wire108;
		state.wire120 ^= state.wire0;
		state.wire151 = state.wire54 & ~state.wire97;
		state.wire151 ^= state.wire97;
		state.wire126 = state.wire54 & ~state.wire97;
		// wire121 = wire0 & wire30. wire91, wire159 and wire136 all start as wire54 & wire121;
		// only wire91 and wire136 then take in a further XOR.
		state.wire121 = state.wire0 & state.wire30;
		state.wire91 = state.wire54 & state.wire121;
		state.wire91 ^= state.wire0;
		state.wire159 = state.wire54 & state.wire121;
		state.wire136 = state.wire54 & state.wire121;
		state.wire136 ^= state.wire30;
		// wire81 = wire0 & ~wire30. wire119, wire87, wire96 and wire163 each start from wire54 &
		// wire81. wire81 is narrowed to that same product only after all of them have read the
		// unmasked value.
		state.wire81 = state.wire0 & ~state.wire30;
		state.wire126 ^= state.wire81;
		state.wire119 = state.wire54 & state.wire81;
		state.wire77 = state.wire81 ^ state.wire54;
		state.wire87 = state.wire54 & state.wire81;
		state.wire87 ^= state.wire30;
		state.wire96 = state.wire54 & state.wire81;
		state.wire163 = state.wire54 & state.wire81;
		state.wire163 ^= state.wire121;
		state.wire81 = state.wire54 & state.wire81;
		// wire111 still holds wire38 & wire60 from the earlier group. It is cleared where wire30
		// is set and combined with wire106, just before wire106 is reused.
		state.wire111 = state.wire111 & ~state.wire30;
		state.wire111 ^= state.wire106;
		state.wire106 = state.wire54 & state.wire30;
		state.wire106 ^= state.wire121;
		// wire164 = wire30 & ~wire0 goes into wire119 first and is then narrowed to wire54 &
		// wire164. The order matters, because wire119 needs the unnarrowed value.
		state.wire164 = state.wire30 & ~state.wire0;
		state.wire119 ^= state.wire164;
		state.wire164 = state.wire54 & state.wire164;
		state.wire138 |= state.wire30;
		state.wire138 ^= state.wire141;
		state.wire141 = state.wire54 & state.wire30;
		state.wire141 ^= state.wire0;
		state.wire161 = state.wire161 & ~state.wire30;
		state.wire161 ^= state.wire92;
		state.wire110 = state.wire110 & ~state.wire30;
		state.wire110 ^= state.wire66;
		// wire66 = wire0 ^ wire30 feeds wire92, wire164 and wire96 before being rebuilt in place
		// as (wire54 & ~wire66) ^ wire0.
		state.wire66 = state.wire0 ^ state.wire30;
		state.wire92 = state.wire54 & ~state.wire66;
		state.wire164 ^= state.wire66;
		state.wire96 ^= state.wire66;
		state.wire66 = state.wire54 & ~state.wire66;
		state.wire66 ^= state.wire0;
		// wire150 is cleared where wire30 is set and XORed with wire83, which this method reads
		// but never assigns.
		state.wire150 = state.wire150 & ~state.wire30;
		state.wire150 ^= state.wire83;

		// wire109 (wire9 & ~wire1) passes through wire67, wire122 and wire95 into wire40. The
		// products after it are then taken against the new wire40.
		state.wire67 ^= state.wire109;
		state.wire122 ^= state.wire67;
		state.wire95 ^= state.wire122;
		state.wire95 = state.wire33 & ~state.wire95;
		state.wire95 ^= state.wire13;
		state.wire40 ^= state.wire95;
		// The products come in equal pairs: wire95 and wire13 both hold wire24 & ~wire40, and
		// wire122 and wire67 both hold wire40 | wire24, before each is changed separately.
		state.wire95 = state.wire24 & ~state.wire40;
		state.wire13 = state.wire24 & ~state.wire40;
		state.wire122 = state.wire40 | state.wire24;
		state.wire67 = state.wire40 | state.wire24;
		// (wire17 | wire1) ^ wire1 equals wire17 & ~wire1. With wire17 = 1 and wire1 = 0 it gives
		// 1; with wire1 = 1 it gives 1 ^ 1 = 0.
		state.wire109 = state.wire17 | state.wire1;
		state.wire109 ^= state.wire1;
		state.wire109 &= state.wire25;
		state.wire109 ^= state.wire156;
		state.wire90 ^= state.wire109;
		state.wire90 = state.wire33 & ~state.wire90;
		state.wire90 ^= state.wire148;
		state.wire12 ^= state.wire90;
		// wire104 is cleared using the incoming wire2. wire2 itself is only updated much further
		// down, so this step sees its old value.
		state.wire104 = state.wire104 & ~state.wire2;
		state.wire104 ^= state.wire139;
		state.wire80 ^= state.wire104;
		state.wire80 |= state.wire56;
		state.wire80 ^= state.wire124;
		// wire37 is updated here. Many fields then follow one pattern: wire37 ANDed with a field
		// or its complement, XORed with another field, then gated by wire61 or wire130.
		state.wire37 ^= state.wire80;
		state.wire68 = state.wire37 & state.wire68;
		state.wire68 ^= state.wire18;
		state.wire68 |= state.wire61;
		// The old wire18 has already been consumed by wire68 above, so it can be overwritten here
		// with (wire37 & wire75) ^ wire65.
		state.wire18 = state.wire37 & state.wire75;
		state.wire18 ^= state.wire65;
		state.wire18 |= state.wire130;
		state.wire140 = state.wire37 & state.wire140;
		state.wire140 ^= state.wire94;
		state.wire78 = state.wire37 & ~state.wire78;
		state.wire78 ^= state.wire128;
		state.wire74 = state.wire37 & state.wire74;
		state.wire74 ^= state.wire76;
		state.wire74 |= state.wire61;
		// wire76 is rebuilt from wire118, which is still unchanged here. Its previous value was
		// already folded into wire74 above.
		state.wire76 = state.wire37 & ~state.wire118;
		state.wire76 ^= state.wire79;
		state.wire18 ^= state.wire76;
		state.wire75 = state.wire37 & state.wire75;
		state.wire75 ^= state.wire144;
		state.wire75 |= state.wire130;
		state.wire125 = state.wire37 & state.wire125;
		state.wire125 ^= state.wire71;
		state.wire125 &= ~state.wire61;
		state.wire84 = state.wire37 & ~state.wire84;
		state.wire84 ^= state.wire69;
		state.wire68 ^= state.wire84;
		// wire16 is updated through wire68. The following products combine wire8, wire16, wire32,
		// wire24 and wire0.
		state.wire16 ^= state.wire68;
		state.wire68 = state.wire32 & state.wire16;
		state.wire157 ^= state.wire68;
		state.wire157 |= state.wire24;
		// wire32 & ~(wire32 & wire16) reduces to wire32 & ~wire16, so wire84 becomes (wire8 &
		// ~(wire32 & ~wire16)) ^ (wire32 & wire16).
		state.wire84 = state.wire32 & ~state.wire68;
		state.wire84 = state.wire8 & ~state.wire84;
		state.wire84 ^= state.wire68;
		state.wire69 = state.wire8 & state.wire68;
		state.wire71 = state.wire8 & state.wire16;
		state.wire144 = state.wire71 & ~state.wire24;
		state.wire144 ^= state.wire160;
		state.wire71 |= state.wire24;
		state.wire76 = state.wire32 & ~state.wire16;
		state.wire76 ^= state.wire8;
		state.wire135 ^= state.wire76;
		state.wire135 &= ~state.wire0;
		state.wire79 = state.wire16 & ~state.wire32;
		state.wire128 = state.wire8 & state.wire79;
		state.wire128 ^= state.wire68;
		state.wire128 |= state.wire24;
		state.wire128 ^= state.wire84;
		state.wire154 ^= state.wire79;
		state.wire84 = state.wire154 & ~state.wire24;
		state.wire84 ^= state.wire70;
		state.wire84 &= ~state.wire0;
		state.wire84 ^= state.wire144;
		state.wire154 = state.wire24 & ~state.wire154;
		state.wire154 ^= state.wire70;
		state.wire154 |= state.wire0;
		state.wire144 = state.wire79 & ~state.wire0;
		state.wire79 |= state.wire24;
		// wire68 = wire16 | wire32. wire94 first takes (wire16 | wire32) ^ wire8 for wire157, and
		// is then reused as (wire16 | wire32) & ~wire32, which is wire16 & ~wire32.
		state.wire68 = state.wire16 | state.wire32;
		state.wire94 = state.wire68 ^ state.wire8;
		state.wire157 ^= state.wire94;
		state.wire94 = state.wire68 & ~state.wire32;
		state.wire145 ^= state.wire94;
		state.wire65 = state.wire145 | state.wire24;
		state.wire65 ^= state.wire64;
		state.wire65 &= ~state.wire0;

		state.wire145 |= state.wire24;
		state.wire145 ^= state.wire76;
		state.wire154 ^= state.wire145;
		// (wire8 & ~wire68) ^ wire68 equals wire8 | wire68, which is wire8 | wire16 | wire32 at
		// this point.
		state.wire145 = state.wire8 & ~state.wire68;
		state.wire145 ^= state.wire68;
		state.wire145 = state.wire24 & ~state.wire145;
		state.wire145 ^= state.wire160;
		state.wire144 ^= state.wire145;
		// wire145 = wire16 ^ wire32 is XORed into wire160, wire71, wire147 and wire69, so all of
		// them read it before it is reassigned.
		state.wire145 = state.wire16 ^ state.wire32;
		state.wire160 = state.wire8 & state.wire145;
		state.wire160 ^= state.wire94;
		state.wire79 ^= state.wire160;
		state.wire79 &= ~state.wire0;
		state.wire79 ^= state.wire128;
		state.wire71 ^= state.wire145;
		state.wire135 ^= state.wire71;
		state.wire147 ^= state.wire145;
		state.wire147 |= state.wire0;
		state.wire147 ^= state.wire157;
		state.wire69 ^= state.wire145;
		state.wire69 &= state.wire24;
		state.wire69 ^= state.wire70;
		state.wire65 ^= state.wire69;
		// wire37 still holds its updated value, so wire115, wire118 and wire107 follow the same
		// AND-then-XOR pattern as the earlier wire37 group.
		state.wire115 = state.wire37 & state.wire115;
		state.wire115 ^= state.wire131;
		state.wire75 ^= state.wire115;
		state.wire118 = state.wire37 & ~state.wire118;
		state.wire118 ^= state.wire133;
		state.wire118 |= state.wire130;
		state.wire107 = state.wire37 & ~state.wire107;
		state.wire107 ^= state.wire114;
		state.wire107 &= ~state.wire61;
		state.wire107 ^= state.wire78;
		// wire22 is updated here. wire111, the masked wire38 & wire60 term, is then gated by
		// wire22 and folded through wire110 into wire29.
		state.wire22 ^= state.wire107;
		state.wire111 = state.wire22 & ~state.wire111;
		state.wire111 ^= state.wire110;
		state.wire29 ^= state.wire111;

		// The pending wire89, wire132 and wire161 are finished against wire22 and folded into
		// wire33, wire51 and wire55 respectively.
		state.wire89 &= state.wire22;
		state.wire89 ^= state.wire150;
		state.wire33 ^= state.wire89;
		state.wire132 = state.wire22 & ~state.wire132;
		state.wire132 ^= state.wire138;
		state.wire51 ^= state.wire132;
		state.wire161 = state.wire22 & ~state.wire161;
		state.wire161 ^= state.wire155;
		state.wire55 ^= state.wire161;
		state.wire117 = state.wire37 & ~state.wire117;
		state.wire117 ^= state.wire142;
		state.wire118 ^= state.wire117;
		// wire118 gated by wire59, XORed with wire75, updates wire62. The group after it uses
		// wire62 to gate the terms built from wire0, wire30 and wire54.
		state.wire117 = state.wire59 & state.wire118;
		state.wire117 ^= state.wire75;
		state.wire62 ^= state.wire117;

		// Most steps below take the form (x & ~wire62) ^ y, followed by a mask with wire38 or a
		// gate by wire46, before reaching wire11, wire9, wire27, wire41 and wire61.
		state.wire117 = state.wire163 & ~state.wire62;
		state.wire117 ^= state.wire66;
		state.wire117 = state.wire38 & ~state.wire117;
		state.wire66 = state.wire120 & ~state.wire62;
		state.wire66 ^= state.wire136;
		state.wire97 &= ~state.wire62;
		state.wire97 ^= state.wire91;
		state.wire97 = state.wire38 & ~state.wire97;
		state.wire87 &= ~state.wire62;
		state.wire87 ^= state.wire120;
		state.wire91 = state.wire62 & ~state.wire119;
		state.wire91 ^= state.wire121;
		state.wire151 &= ~state.wire62;
		state.wire151 ^= state.wire30;
		state.wire97 ^= state.wire151;
		state.wire97 |= state.wire46;
		state.wire151 = state.wire120 & ~state.wire62;
		state.wire151 ^= state.wire163;
		state.wire151 = state.wire38 & state.wire151;
		state.wire141 |= state.wire62;
		state.wire141 ^= state.wire77;
		state.wire151 ^= state.wire141;
		state.wire97 ^= state.wire151;
		state.wire11 ^= state.wire97;
		// wire31 is updated through wire65. The next statements form products of wire31 and
		// wire55: wire97 and wire77 both equal wire31 & ~wire55, and wire141 and wire142 both
		// equal wire55 & ~wire31.
		state.wire65 &= ~state.wire62;
		state.wire65 ^= state.wire154;
		state.wire31 ^= state.wire65;
		state.wire65 = state.wire31 | state.wire55;
		state.wire97 = state.wire65 & ~state.wire55;
		state.wire151 = state.wire55 & state.wire31;
		// wire55 & ~(wire55 & wire31) keeps wire55 only where wire31 is 0, giving wire55 &
		// ~wire31.
		state.wire141 = state.wire55 & ~state.wire151;
		state.wire77 = state.wire31 & ~state.wire55;
		state.wire136 = state.wire31 ^ state.wire55;
		state.wire142 = state.wire55 & ~state.wire31;
		state.wire96 &= ~state.wire62;
		state.wire96 ^= state.wire108;

		// wire108 combines wire62 with wire164 from the wire0 and wire30 group, masked by wire38
		// and XORed with wire87, which was completed against wire62 above.
		state.wire108 = state.wire62 | state.wire164;
		state.wire108 ^= state.wire126;
		state.wire108 = state.wire38 & ~state.wire108;
		state.wire108 ^= state.wire87;
		state.wire84 |= state.wire62;
		state.wire84 ^= state.wire135;
		state.wire84 ^= state.wire130;
		// wire135 is rebuilt from wire62 & ~wire0 and gated by wire46 before it updates wire9.
		state.wire135 = state.wire62 & ~state.wire0;
		state.wire135 ^= state.wire163;
		state.wire135 = state.wire38 & state.wire135;
		state.wire135 ^= state.wire91;
		state.wire135 |= state.wire46;
		state.wire135 ^= state.wire108;
		state.wire9 ^= state.wire135;
		state.wire159 &= ~state.wire62;
		state.wire159 ^= state.wire81;
		state.wire159 = state.wire38 & ~state.wire159;
		state.wire159 ^= state.wire66;
		state.wire106 |= state.wire62;
		state.wire106 ^= state.wire119;
		state.wire117 ^= state.wire106;
		// wire79 is rebuilt by gating the old wire79 with wire62, then folded into wire27.
		state.wire79 = state.wire62 & ~state.wire79;
		state.wire79 ^= state.wire154;
		state.wire27 ^= state.wire79;
		state.wire79 = state.wire0 & ~state.wire62;
		state.wire79 ^= state.wire143;
		state.wire79 = state.wire38 & ~state.wire79;
		state.wire144 &= ~state.wire62;
		state.wire144 ^= state.wire147;
		state.wire41 ^= state.wire144;
		// After wire41 is updated, wire144, wire147, wire154, wire119 and wire66 all receive
		// wire33 & wire41, and wire143 receives wire33 & ~wire41.
		state.wire144 = state.wire33 & state.wire41;
		state.wire147 = state.wire33 & state.wire41;
		state.wire143 = state.wire33 & ~state.wire41;
		state.wire154 = state.wire33 & state.wire41;
		// (wire33 & ~wire41) ^ wire41 equals wire33 | wire41: where wire41 is 1 the left term is 0
		// and the result is 1. wire3 later clears bits of it.
		state.wire106 = state.wire33 & ~state.wire41;
		state.wire106 ^= state.wire41;
		state.wire119 = state.wire33 & state.wire41;
		state.wire66 = state.wire33 & state.wire41;
		state.wire120 |= state.wire62;
		state.wire120 ^= state.wire92;
		state.wire79 ^= state.wire120;
		state.wire79 &= ~state.wire46;
		state.wire79 ^= state.wire159;
		// wire61 is updated here. wire79 then becomes wire61 ^ wire31, which is cleared where
		// wire23 is set once wire23 exists.
		state.wire61 ^= state.wire79;
		state.wire79 = state.wire61 ^ state.wire31;
		// wire121 gathers terms from the wire0 and wire62 groups plus wire59. Its final value
		// serves as a gate in the wire43 group near the end.
		state.wire121 |= state.wire62;
		state.wire121 ^= state.wire164;
		state.wire121 = state.wire38 & ~state.wire121;
		state.wire121 ^= state.wire96;
		state.wire121 |= state.wire46;
		state.wire121 ^= state.wire117;
		state.wire121 ^= state.wire59;
		state.wire118 |= state.wire59;
		state.wire118 ^= state.wire75;
		state.wire52 ^= state.wire118;
		// wire118 becomes (wire36 & ~(wire28 | wire52)) ^ wire52 from the newly updated wire52.
		state.wire118 = state.wire28 | state.wire52;
		state.wire118 = state.wire36 & ~state.wire118;
		state.wire118 ^= state.wire52;
		// wire75 = wire52 & ~wire28. Then wire117 = wire52 & ~wire75 reduces to wire52 & wire28.
		state.wire75 = state.wire52 & ~state.wire28;
		state.wire117 = state.wire52 & ~state.wire75;
		state.wire96 = state.wire44 | state.wire117;
		state.wire164 = state.wire36 & state.wire75;
		state.wire164 ^= state.wire75;
		// wire152 reads the incoming wire123 before wire123 is reassigned to wire28 ^ wire52
		// further down.
		state.wire152 ^= state.wire75;
		state.wire152 &= ~state.wire44;
		state.wire152 ^= state.wire123;
		state.wire152 = state.wire6 & state.wire152;
		state.wire159 = state.wire36 & state.wire75;
		state.wire129 ^= state.wire75;
		state.wire152 ^= state.wire129;
		state.wire152 &= ~state.wire60;
		// wire129 = wire36 & ~wire52. Later, wire112 = wire28 & ~wire52, wire81 = wire28 & wire52
		// and wire123 = wire28 ^ wire52 supply the other basic products of wire28 and wire52.
		state.wire129 = state.wire36 & ~state.wire52;
		state.wire102 ^= state.wire52;
		state.wire102 &= ~state.wire44;
		state.wire102 ^= state.wire52;
		state.wire102 = state.wire6 & state.wire102;
		state.wire102 ^= state.wire118;
		state.wire102 |= state.wire60;
		state.wire118 = state.wire52 & ~state.wire44;
		state.wire118 ^= state.wire164;
		state.wire118 = state.wire6 & state.wire118;
		state.wire118 ^= state.wire112;
		state.wire118 |= state.wire60;
		state.wire112 = state.wire28 & ~state.wire52;
		state.wire120 = state.wire36 & ~state.wire112;
		state.wire120 ^= state.wire52;
		state.wire120 |= state.wire44;
		state.wire120 ^= state.wire159;
		state.wire120 = state.wire6 & state.wire120;
		state.wire159 = state.wire36 & ~state.wire112;
		state.wire159 &= ~state.wire44;
		state.wire92 = state.wire112 & ~state.wire44;
		state.wire112 = state.wire36 & state.wire112;
		state.wire112 ^= state.wire28;
		state.wire112 &= state.wire44;
		state.wire112 = state.wire6 & ~state.wire112;
		state.wire81 = state.wire28 & state.wire52;
		state.wire135 = state.wire36 & state.wire81;
		state.wire135 ^= state.wire52;
		state.wire135 &= ~state.wire44;
		state.wire135 ^= state.wire164;
		state.wire135 = state.wire6 & ~state.wire135;
		state.wire81 ^= state.wire36;
		state.wire81 &= state.wire44;
		state.wire81 ^= state.wire123;
		state.wire81 = state.wire6 & state.wire81;
		state.wire123 = state.wire28 ^ state.wire52;
		state.wire164 = state.wire36 & ~state.wire123;
		state.wire164 ^= state.wire117;
		state.wire96 ^= state.wire164;
		state.wire81 ^= state.wire96;
		state.wire96 = state.wire123 ^ state.wire36;
		state.wire164 = state.wire96 ^ state.wire44;
		state.wire112 ^= state.wire164;
		state.wire102 ^= state.wire112;
		// wire3 is updated here. wire106, which still holds wire33 | wire41, is cleared where
		// wire3 is set.
		state.wire3 ^= state.wire102;
		state.wire106 &= ~state.wire3;
		state.wire102 = state.wire3 & state.wire33;
		state.wire129 ^= state.wire123;
		state.wire159 ^= state.wire129;
		state.wire135 ^= state.wire159;
		state.wire118 ^= state.wire135;
		// wire5 is updated here. Then wire118 = wire5 ^ wire51, wire135 = wire5 | wire51, wire112
		// = wire5 & wire51, and both wire159 and wire129 equal wire5 & ~wire51.
		state.wire5 ^= state.wire118;
		state.wire118 = state.wire5 ^ state.wire51;
		state.wire135 = state.wire5 | state.wire51;
		state.wire159 = state.wire135 & ~state.wire51;
		state.wire129 = state.wire5 & ~state.wire51;
		state.wire112 = state.wire51 & state.wire5;
		// wire51 & ~(wire51 & wire5) reduces to wire51 & ~wire5.
		state.wire164 = state.wire51 & ~state.wire112;
		state.wire117 = state.wire36 & state.wire123;
		state.wire117 ^= state.wire75;
		state.wire92 ^= state.wire117;
		state.wire117 = state.wire6 & state.wire92;
		state.wire117 ^= state.wire92;
		state.wire117 |= state.wire60;
		state.wire117 ^= state.wire81;
		// wire23 is updated through wire117 and immediately clears bits of wire79 (wire61 ^
		// wire31).
		state.wire23 ^= state.wire117;
		state.wire79 &= ~state.wire23;

		state.wire117 = state.wire36 & ~state.wire123;
		state.wire117 ^= state.wire123;
		state.wire117 |= state.wire44;
		state.wire117 ^= state.wire96;
		state.wire120 ^= state.wire117;
		state.wire152 ^= state.wire120;
		state.wire17 ^= state.wire152;
		state.wire127 = state.wire37 & ~state.wire127;
		state.wire127 ^= state.wire82;
		state.wire125 ^= state.wire127;
		// wire4 is updated through wire125. wire149 first takes in its own incoming value ORed
		// with wire4.
		state.wire4 ^= state.wire125;
		state.wire149 |= state.wire4;
		state.wire149 ^= state.wire153;
		state.wire149 = state.wire12 & ~state.wire149;
		// wire153 = wire26 & wire4. Then wire125 = wire4 & ~(wire26 & wire4) reduces to wire4 &
		// ~wire26.
		state.wire153 = state.wire26 & state.wire4;
		state.wire125 = state.wire4 & ~state.wire153;
		state.wire127 = state.wire42 | state.wire125;
		state.wire127 ^= state.wire153;
		state.wire82 = state.wire58 | state.wire127;
		state.wire152 = state.wire58 | state.wire125;
		state.wire73 ^= state.wire125;
		state.wire125 ^= state.wire42;
		state.wire120 = state.wire42 | state.wire153;
		state.wire120 ^= state.wire4;
		state.wire99 ^= state.wire153;
		state.wire99 |= state.wire58;
		state.wire99 ^= state.wire120;
		// (wire42 | wire153) ^ wire153 equals wire42 & ~wire153. With wire42 = 1 and wire153 = 1
		// it gives 0; with wire153 = 0 it gives wire42.
		state.wire120 = state.wire42 | state.wire153;
		state.wire120 ^= state.wire153;
		state.wire120 |= state.wire58;
		state.wire117 = state.wire42 | state.wire153;
		state.wire96 = state.wire101 & state.wire4;
		state.wire96 ^= state.wire158;
		state.wire96 = state.wire12 & ~state.wire96;
		state.wire123 = state.wire4 & ~state.wire42;
		state.wire81 = state.wire58 | state.wire123;
		state.wire81 ^= state.wire125;
		state.wire101 &= ~state.wire4;
		state.wire101 ^= state.wire137;
		state.wire149 ^= state.wire101;
		state.wire158 |= state.wire4;
		state.wire158 ^= state.wire116;
		state.wire116 = state.wire26 & ~state.wire4;
		state.wire103 |= state.wire4;
		state.wire103 ^= state.wire146;
		state.wire96 ^= state.wire103;
		state.wire134 &= state.wire4;
		state.wire134 ^= state.wire137;
		// wire137 is reused as wire26 ^ wire4 only after its old value has been read into wire134.
		state.wire137 = state.wire26 ^ state.wire4;
		state.wire117 ^= state.wire137;
		state.wire117 &= ~state.wire58;
		state.wire103 = state.wire137 & ~state.wire42;
		state.wire101 = state.wire42 | state.wire137;
		state.wire101 ^= state.wire116;
		state.wire72 ^= state.wire101;
		state.wire101 = state.wire137 & ~state.wire42;
		state.wire101 ^= state.wire26;
		state.wire98 &= ~state.wire4;
		state.wire98 ^= state.wire146;
		state.wire98 = state.wire12 & state.wire98;
		state.wire98 ^= state.wire158;
		state.wire158 = state.wire58 & ~state.wire98;
		state.wire158 ^= state.wire149;
		// wire63 is updated through wire158, built from wire98 gated by wire58 and XORed with
		// wire149.
		state.wire63 ^= state.wire158;
		state.wire98 &= ~state.wire58;
		state.wire98 ^= state.wire149;
		// wire53 is updated here. wire98 and wire149 both hold wire53 | wire29, and wire158
		// becomes (wire53 | wire29) ^ wire29, which is wire53 & ~wire29.
		state.wire53 ^= state.wire98;
		state.wire98 = state.wire53 | state.wire29;
		state.wire149 = state.wire53 | state.wire29;
		state.wire158 = state.wire53 | state.wire29;
		state.wire158 ^= state.wire29;
		state.wire146 = state.wire29 ^ state.wire53;
		state.wire100 &= ~state.wire4;
		state.wire100 ^= state.wire162;
		state.wire100 = state.wire12 & state.wire100;
		state.wire100 ^= state.wire134;
		state.wire134 = state.wire58 | state.wire100;
		state.wire134 ^= state.wire96;
		state.wire35 ^= state.wire134;
		state.wire134 = state.wire3 & ~state.wire35;
		// wire3 & ~(wire3 & ~wire35) reduces to wire3 & wire35, the same value wire116 receives
		// next.
		state.wire162 = state.wire3 & ~state.wire134;
		state.wire116 = state.wire35 & state.wire3;
		state.wire125 = state.wire35 & ~state.wire3;
		// wire3 | (wire35 & ~wire3) equals wire3 | wire35, the same value wire163 gets a few
		// statements later. wire75 and wire108 both hold (wire35 & ~wire3) & wire11.
		state.wire92 = state.wire3 | state.wire125;
		state.wire75 = state.wire125 & state.wire11;
		state.wire108 = state.wire125 & state.wire11;
		state.wire91 = state.wire35 ^ state.wire3;
		state.wire163 = state.wire35 | state.wire3;
		state.wire87 = state.wire11 & ~state.wire163;
		state.wire126 = state.wire11 & ~state.wire163;
		state.wire161 = state.wire163 & state.wire11;
		state.wire100 &= state.wire58;
		state.wire100 ^= state.wire96;
		// wire49 is updated from wire100 after wire100 has supplied wire134.
		state.wire49 ^= state.wire100;
		state.wire100 = state.wire4 & ~state.wire42;
		state.wire100 ^= state.wire137;
		state.wire120 ^= state.wire100;
		state.wire100 = state.wire4 & ~state.wire26;
		state.wire96 = state.wire100 & ~state.wire42;
		state.wire96 ^= state.wire153;
		state.wire155 = state.wire100 & ~state.wire42;
		state.wire155 ^= state.wire100;
		state.wire117 ^= state.wire155;
		state.wire100 = state.wire100 & ~state.wire42;
		state.wire100 ^= state.wire137;
		state.wire82 ^= state.wire100;
		state.wire100 = state.wire4 & ~state.wire42;
		state.wire100 ^= state.wire153;
		state.wire100 &= ~state.wire58;
		// wire153 changes from wire26 & wire4 to wire4 | wire26 only after every product of the
		// AND form has been taken.
		state.wire153 = state.wire4 | state.wire26;
		state.wire100 ^= state.wire153;
		// (wire153 & ~wire42) ^ wire153 equals wire153 & wire42: where wire42 is 0 both terms
		// cancel.
		state.wire137 = state.wire153 & ~state.wire42;
		state.wire137 ^= state.wire153;
		state.wire137 = state.wire58 & state.wire137;
		state.wire137 ^= state.wire123;
		// wire123 (wire4 & ~wire42) is read into wire137 above before it becomes (wire42 |
		// wire153) ^ wire153, which is wire42 & ~wire153.
		state.wire123 = state.wire42 | state.wire153;
		state.wire123 ^= state.wire153;
		state.wire155 = state.wire58 | state.wire123;
		state.wire155 ^= state.wire127;
		state.wire152 ^= state.wire123;
		state.wire127 = state.wire123 & state.wire58;
		// With wire153 = wire4 | wire26, wire153 & ~wire4 reduces to wire26 & ~wire4.
		state.wire132 = state.wire153 & ~state.wire4;
		state.wire85 ^= state.wire132;
		state.wire127 ^= state.wire132;
		state.wire132 = state.wire58 | state.wire132;
		state.wire132 ^= state.wire123;
		state.wire103 ^= state.wire153;
		state.wire103 = state.wire58 | state.wire103;
		state.wire103 ^= state.wire73;
		state.wire93 = state.wire37 & ~state.wire93;
		state.wire93 ^= state.wire88;
		state.wire74 ^= state.wire93;
		// wire2 is updated here. (wire26 & ~wire2) ^ wire2 then gives wire26 | wire2.
		state.wire2 ^= state.wire74;
		state.wire74 = state.wire26 & ~state.wire2;
		state.wire74 ^= state.wire2;
		state.wire93 = state.wire2 & ~state.wire40;
		state.wire88 = state.wire2 ^ state.wire40;
		state.wire73 = state.wire2 & ~state.wire24;
		state.wire153 = state.wire73 & ~state.wire40;
		state.wire122 ^= state.wire73;
		state.wire122 = state.wire32 & ~state.wire122;
		state.wire73 = state.wire2 & ~state.wire10;
		state.wire123 = state.wire40 | state.wire2;
		state.wire138 = state.wire24 & state.wire2;
		state.wire89 = state.wire138 & ~state.wire40;
		state.wire153 ^= state.wire138;
		state.wire153 |= state.wire32;
		state.wire123 ^= state.wire138;
		state.wire123 ^= state.wire32;
		// With wire138 = wire24 & wire2, wire2 & ~wire138 reduces to wire2 & ~wire24.
		state.wire150 = state.wire2 & ~state.wire138;
		state.wire111 = state.wire40 | state.wire150;
		state.wire110 = state.wire111 & ~state.wire32;
		state.wire111 |= state.wire32;
		state.wire93 ^= state.wire150;
		state.wire107 = state.wire138 & ~state.wire32;
		state.wire78 = state.wire2 & ~state.wire32;
		state.wire114 = state.wire24 & ~state.wire2;
		state.wire115 = state.wire114 & ~state.wire40;
		state.wire131 = state.wire114 & ~state.wire40;
		state.wire131 ^= state.wire2;
		state.wire131 &= state.wire32;
		state.wire131 ^= state.wire150;
		state.wire95 ^= state.wire114;
		state.wire95 &= ~state.wire32;
		// wire114 starts as wire24 | wire2 and is then widened with wire40 and later wire32, each
		// stage being read before the next OR.
		state.wire114 = state.wire24 | state.wire2;
		state.wire115 ^= state.wire114;
		state.wire78 ^= state.wire115;
		state.wire115 = state.wire40 | state.wire114;
		state.wire115 ^= state.wire138;
		state.wire115 |= state.wire32;
		state.wire115 ^= state.wire114;
		state.wire114 |= state.wire40;
		state.wire122 ^= state.wire114;
		state.wire107 ^= state.wire114;
		state.wire114 |= state.wire32;

		// wire138 is reused as wire2 & ~wire40. wire88 becomes wire24 ^ wire2 and is XORed with
		// wire40 once wire145, wire13, wire67 and wire89 have read it.
		state.wire138 = state.wire2 & ~state.wire40;
		state.wire69 = state.wire138 & ~state.wire32;
		state.wire69 ^= state.wire88;
		state.wire88 = state.wire24 ^ state.wire2;
		state.wire70 = state.wire40 | state.wire88;
		state.wire70 |= state.wire32;
		state.wire145 = state.wire40 | state.wire88;
		state.wire145 ^= state.wire2;
		state.wire70 ^= state.wire145;
		state.wire13 ^= state.wire88;
		state.wire114 ^= state.wire13;
		state.wire13 = state.wire88 & ~state.wire40;
		state.wire13 &= state.wire32;
		state.wire13 ^= state.wire138;
		state.wire67 ^= state.wire88;
		state.wire95 ^= state.wire67;
		state.wire89 ^= state.wire88;
		state.wire153 ^= state.wire89;
		state.wire88 ^= state.wire40;
		state.wire110 ^= state.wire88;
		state.wire113 &= ~state.wire37;
		state.wire113 ^= state.wire133;
		// wire130 is rebuilt as wire113 & ~wire130, using its own incoming value as the mask.
		state.wire130 = state.wire113 & ~state.wire130;
		state.wire130 ^= state.wire140;
		state.wire140 = state.wire59 & state.wire130;
		state.wire140 ^= state.wire18;
		// wire34 is updated here. The products below combine wire34 with wire26, wire2 and wire10,
		// gated by wire50, wire86 or wire105.
		state.wire34 ^= state.wire140;
		state.wire103 = state.wire34 | state.wire103;
		state.wire103 ^= state.wire85;
		state.wire132 = state.wire132 & ~state.wire34;
		state.wire132 ^= state.wire127;
		state.wire132 = state.wire50 & ~state.wire132;
		state.wire127 = state.wire26 & state.wire34;
		state.wire85 = state.wire127 & ~state.wire10;
		state.wire140 = state.wire34 | state.wire2;
		state.wire113 = state.wire140 | state.wire10;
		// (wire34 | wire2) & ~wire2 reduces to wire34 & ~wire2. wire88, wire89 and wire133 all
		// start as wire26 & ~(wire34 & ~wire2).
		state.wire133 = state.wire140 & ~state.wire2;
		state.wire88 = state.wire26 & ~state.wire133;
		state.wire89 = state.wire26 & ~state.wire133;
		state.wire133 = state.wire26 & ~state.wire133;
		state.wire133 ^= state.wire2;
		state.wire133 &= ~state.wire10;
		state.wire67 = state.wire26 & ~state.wire140;
		state.wire67 = state.wire10 | state.wire67;
		state.wire138 = state.wire2 & state.wire34;
		state.wire89 ^= state.wire138;
		state.wire145 = state.wire89 & ~state.wire10;
		// wire2 & ~(wire2 & wire34) reduces to wire2 & ~wire34.
		state.wire157 = state.wire2 & ~state.wire138;
		// (wire26 & wire138) ^ wire138 equals wire138 & ~wire26, that is wire2 & wire34 & ~wire26.
		state.wire71 = state.wire26 & state.wire138;
		state.wire71 ^= state.wire138;
		state.wire113 ^= state.wire71;
		state.wire152 &= ~state.wire34;
		state.wire152 ^= state.wire81;
		state.wire152 = state.wire50 & ~state.wire152;
		state.wire152 ^= state.wire103;
		// wire47 is updated here, and wire152 is reused as wire47 & wire65.
		state.wire47 ^= state.wire152;
		state.wire152 = state.wire47 & state.wire65;
		state.wire101 &= ~state.wire34;
		state.wire101 ^= state.wire137;
		state.wire101 = state.wire50 & ~state.wire101;
		state.wire137 = state.wire34 & ~state.wire2;
		state.wire103 = state.wire26 & state.wire137;
		state.wire103 ^= state.wire138;
		state.wire85 ^= state.wire103;
		state.wire85 = state.wire86 & state.wire85;
		state.wire85 ^= state.wire113;
		state.wire85 &= ~state.wire105;
		state.wire103 = state.wire86 & state.wire103;
		state.wire113 = state.wire26 & state.wire137;
		state.wire113 ^= state.wire140;
		state.wire113 |= state.wire10;
		state.wire113 ^= state.wire74;
		state.wire113 = state.wire86 & ~state.wire113;
		state.wire96 = state.wire34 | state.wire96;
		state.wire96 ^= state.wire120;
		state.wire101 ^= state.wire96;
		state.wire21 ^= state.wire101;
		// wire96 and wire101 both become wire29 & ~(wire5 ^ wire21) from the new wire21.
		state.wire101 = state.wire5 ^ state.wire21;
		state.wire96 = state.wire29 & ~state.wire101;
		state.wire101 = state.wire29 & ~state.wire101;
		// (wire21 & ~wire5) ^ wire5 equals wire21 | wire5. Where wire5 is 1 the left term is 0 and
		// the result is 1.
		state.wire120 = state.wire21 & ~state.wire5;
		state.wire120 ^= state.wire5;
		state.wire74 = state.wire26 & ~state.wire34;
		state.wire74 ^= state.wire138;
		state.wire145 ^= state.wire74;
		state.wire145 = state.wire86 & ~state.wire145;
		state.wire74 = state.wire26 & ~state.wire34;
		state.wire74 ^= state.wire2;
		state.wire74 &= ~state.wire10;
		state.wire74 ^= state.wire89;
		state.wire74 = state.wire86 & state.wire74;
		state.wire89 = state.wire2 & ~state.wire34;
		state.wire138 = state.wire26 & state.wire89;
		state.wire138 ^= state.wire34;
		state.wire138 |= state.wire10;
		state.wire140 = state.wire89 ^ state.wire26;
		state.wire81 = state.wire10 & state.wire140;
		state.wire81 ^= state.wire127;
		state.wire81 = state.wire86 & state.wire81;
		state.wire127 = state.wire140 & ~state.wire10;
		state.wire73 ^= state.wire140;
		state.wire74 ^= state.wire73;
		state.wire74 &= ~state.wire105;
		state.wire89 = state.wire26 & state.wire89;
		state.wire138 ^= state.wire89;
		state.wire138 = state.wire86 & state.wire138;
		state.wire89 = state.wire34 ^ state.wire2;
		state.wire73 = state.wire26 & ~state.wire89;
		state.wire73 ^= state.wire137;
		state.wire73 = state.wire10 & state.wire73;
		state.wire73 ^= state.wire71;
		state.wire73 = state.wire86 & ~state.wire73;
		state.wire127 ^= state.wire89;
		state.wire81 ^= state.wire127;
		state.wire81 |= state.wire105;
		state.wire127 = state.wire89 ^ state.wire10;
		state.wire145 ^= state.wire127;
		state.wire74 ^= state.wire145;
		// wire39 is updated here. The products below combine wire39 with wire31, wire47, wire61,
		// wire63, wire65 and wire97.
		state.wire39 ^= state.wire74;
		state.wire74 = state.wire39 | state.wire31;
		state.wire74 = state.wire74 & ~state.wire47;
		state.wire145 = state.wire31 & ~state.wire39;
		state.wire152 ^= state.wire145;
		state.wire152 = state.wire63 & ~state.wire152;
		state.wire145 = state.wire39 | state.wire31;

		state.wire145 ^= state.wire65;
		state.wire127 = state.wire145 & state.wire47;
		state.wire145 = state.wire145 & state.wire47;
		state.wire71 = state.wire39 | state.wire31;
		state.wire71 ^= state.wire151;
		state.wire137 = state.wire47 & ~state.wire71;
		state.wire136 = state.wire39 | state.wire136;
		state.wire136 ^= state.wire31;
		// (wire61 & ~wire39) ^ wire61 equals wire61 & wire39: where wire39 is 0 both terms cancel.
		state.wire128 = state.wire61 & ~state.wire39;
		state.wire128 ^= state.wire61;
		state.wire160 = state.wire128 & ~state.wire31;
		state.wire94 = state.wire128 & ~state.wire23;
		state.wire68 = state.wire65 & ~state.wire39;
		state.wire68 ^= state.wire97;
		state.wire145 ^= state.wire68;
		state.wire145 = state.wire63 & ~state.wire145;
		// (wire39 | wire61) ^ wire61 equals wire39 & ~wire61. wire76 and wire68 both become that
		// value ANDed with wire31.
		state.wire68 = state.wire39 | state.wire61;
		state.wire68 ^= state.wire61;
		state.wire76 = state.wire68 & state.wire31;
		state.wire68 = state.wire68 & state.wire31;
		state.wire64 = state.wire39 | state.wire141;
		state.wire80 = state.wire47 | state.wire64;
		state.wire80 ^= state.wire71;
		state.wire152 ^= state.wire80;
		state.wire127 ^= state.wire64;
		state.wire127 = state.wire63 & ~state.wire127;
		state.wire141 = state.wire39 | state.wire141;
		state.wire141 ^= state.wire65;
		state.wire137 ^= state.wire141;
		state.wire64 = state.wire31 & ~state.wire39;
		state.wire64 ^= state.wire142;
		state.wire64 &= ~state.wire47;
		state.wire64 ^= state.wire141;
		state.wire64 = state.wire63 & state.wire64;
		state.wire80 = state.wire77 & ~state.wire39;
		state.wire80 ^= state.wire55;
		state.wire74 ^= state.wire80;
		state.wire145 ^= state.wire74;
		state.wire74 = state.wire77 & ~state.wire39;
		state.wire71 = state.wire39 | state.wire61;
		state.wire71 = state.wire31 & ~state.wire71;
		state.wire71 = state.wire23 | state.wire71;
		state.wire124 = state.wire39 | state.wire65;
		state.wire56 = state.wire39 | state.wire97;
		state.wire56 ^= state.wire151;
		state.wire56 = state.wire47 & ~state.wire56;
		state.wire56 ^= state.wire124;
		state.wire64 ^= state.wire56;
		state.wire65 ^= state.wire39;
		state.wire65 &= state.wire47;
		state.wire56 = state.wire39 | state.wire97;

		// (wire39 | wire97) ^ wire97 equals wire39 & ~wire97.
		state.wire56 ^= state.wire97;
		state.wire65 ^= state.wire56;
		state.wire65 = state.wire63 & state.wire65;
		state.wire124 = state.wire56 & ~state.wire47;
		state.wire124 ^= state.wire141;
		state.wire127 ^= state.wire124;
		state.wire77 &= ~state.wire39;
		state.wire77 ^= state.wire151;
		state.wire151 = state.wire47 & ~state.wire77;
		state.wire151 ^= state.wire136;
		state.wire136 = state.wire39 | state.wire55;
		state.wire136 = state.wire47 & ~state.wire136;
		state.wire136 ^= state.wire80;
		state.wire65 ^= state.wire136;
		state.wire136 = state.wire39 | state.wire61;
		state.wire80 = state.wire47 & ~state.wire39;
		state.wire80 ^= state.wire74;
		state.wire80 = state.wire63 & ~state.wire80;
		state.wire80 ^= state.wire151;
		state.wire151 = state.wire61 ^ state.wire39;
		state.wire160 ^= state.wire151;
		state.wire160 = state.wire23 | state.wire160;
		state.wire97 ^= state.wire39;
		state.wire97 &= state.wire47;
		state.wire97 ^= state.wire56;
		state.wire97 = state.wire63 & ~state.wire97;
		state.wire97 ^= state.wire137;
		state.wire137 = state.wire142 ^ state.wire39;
		state.wire137 = state.wire47 & ~state.wire137;
		state.wire137 ^= state.wire77;
		state.wire137 = state.wire63 & state.wire137;
		state.wire142 &= ~state.wire39;
		state.wire142 ^= state.wire31;
		state.wire142 = state.wire47 & ~state.wire142;
		state.wire137 ^= state.wire142;
		state.wire142 = state.wire61 & ~state.wire39;
		state.wire142 = state.wire31 | state.wire142;
		state.wire142 ^= state.wire151;
		state.wire142 = state.wire23 | state.wire142;
		// wire89 now holds wire34 ^ wire2. It is XORed into wire88 and runs through wire67 and
		// wire113 before wire67 is rebuilt.
		state.wire88 ^= state.wire89;
		state.wire67 ^= state.wire88;
		state.wire113 ^= state.wire67;
		state.wire67 = state.wire10 & state.wire89;
		state.wire67 ^= state.wire140;
		state.wire138 ^= state.wire67;
		state.wire81 ^= state.wire138;
		state.wire43 ^= state.wire81;
		// wire135, wire159, wire129, wire112, wire164 and wire118 still hold the products of wire5
		// and wire51 formed earlier (OR, AND-NOT, AND-NOT, AND, reverse AND-NOT, XOR). So this
		// group depends on wire43, wire5, wire51, wire121, wire35 and wire27.
		state.wire81 = state.wire135 & ~state.wire43;
		state.wire138 = state.wire135 & ~state.wire43;
		state.wire138 ^= state.wire159;
		state.wire67 = state.wire121 & state.wire138;
		state.wire140 = state.wire112 & ~state.wire43;
		state.wire140 = state.wire121 & state.wire140;
		state.wire88 = state.wire129 & ~state.wire43;
		state.wire88 ^= state.wire164;
		state.wire88 = state.wire35 & ~state.wire88;
		state.wire77 = state.wire43 | state.wire5;
		state.wire77 ^= state.wire51;
		state.wire77 = state.wire121 & state.wire77;
		state.wire56 = state.wire5 & ~state.wire43;
		state.wire56 ^= state.wire51;
		state.wire74 = state.wire5 & ~state.wire43;
		state.wire74 ^= state.wire135;
		state.wire74 = state.wire121 & state.wire74;
		state.wire124 = state.wire5 & ~state.wire43;
		state.wire124 ^= state.wire159;
		state.wire74 ^= state.wire124;
		state.wire74 = state.wire35 & ~state.wire74;
		state.wire124 = state.wire43 | state.wire112;
		state.wire141 = state.wire121 & ~state.wire124;
		state.wire104 = state.wire129 ^ state.wire43;
		state.wire140 ^= state.wire104;
		state.wire104 = state.wire135 & ~state.wire43;
		state.wire104 = state.wire5 ^ state.wire104;
		state.wire104 |= state.wire121;
		state.wire104 = state.wire56 ^ state.wire104;
		state.wire139 = state.wire118 ^ state.wire43;
		state.wire139 = state.wire121 & state.wire139;
		state.wire139 = state.wire81 ^ state.wire139;
		state.wire139 = state.wire35 & ~state.wire139;
		state.wire139 = state.wire104 ^ state.wire139;
		state.wire104 = state.wire43 | state.wire118;
		state.wire104 = state.wire121 & state.wire104;
		state.wire104 = state.wire138 ^ state.wire104;
		state.wire88 = state.wire104 ^ state.wire88;
		state.wire104 = state.wire5 & ~state.wire43;
		state.wire104 = state.wire118 ^ state.wire104;
		state.wire104 = state.wire121 & ~state.wire104;
		state.wire129 &= ~state.wire43;
		state.wire129 = state.wire135 ^ state.wire129;
		state.wire135 = state.wire43 | state.wire5;
		state.wire135 = state.wire112 ^ state.wire135;
		state.wire135 |= state.wire121;
		state.wire135 = state.wire124 ^ state.wire135;
		state.wire135 = state.wire35 & state.wire135;
		state.wire135 = state.wire140 ^ state.wire135;
		state.wire135 = state.wire27 & ~state.wire135;
		state.wire159 = state.wire43 | state.wire159;
		state.wire159 = state.wire112 ^ state.wire159;
		state.wire67 = state.wire159 ^ state.wire67;
		state.wire159 = state.wire164 ^ state.wire43;
		state.wire140 = state.wire121 & state.wire159;
		state.wire140 = state.wire56 ^ state.wire140;

		state.wire56 = state.wire159 ^ state.wire121;
		state.wire74 = state.wire56 ^ state.wire74;
		state.wire135 = state.wire74 ^ state.wire135;
		// Unlike the ^= updates elsewhere, the XOR with wire86 is stored in wire135 itself,
		// leaving wire86 unchanged.
		state.wire135 = state.wire135 ^ state.wire86;
		state.wire159 = state.wire121 & ~state.wire159;
		state.wire159 = state.wire129 ^ state.wire159;
		state.wire159 = state.wire35 & state.wire159;
		state.wire159 = state.wire164 ^ state.wire159;
		state.wire159 = state.wire27 & ~state.wire159;
		// wire5 ^ (wire5 & ~wire43) equals wire5 & wire43: where wire43 is 0 both terms are wire5
		// and cancel.
		state.wire164 = state.wire5 & ~state.wire43;
		state.wire164 = state.wire5 ^ state.wire164;
		state.wire104 = state.wire164 ^ state.wire104;
		state.wire104 = state.wire35 & ~state.wire104;
		state.wire104 = state.wire67 ^ state.wire104;
		state.wire159 = state.wire104 ^ state.wire159;
		state.wire46 = state.wire159 ^ state.wire46;
		state.wire159 = state.wire43 | state.wire51;
		state.wire159 = state.wire112 ^ state.wire159;
		state.wire77 = state.wire159 ^ state.wire77;
		state.wire77 = state.wire35 & ~state.wire77;
		state.wire77 = state.wire140 ^ state.wire77;
		state.wire77 = state.wire77 & state.wire27;
		state.wire77 = state.wire139 ^ state.wire77;
		// wire6, an input of the wire60 group near the top, is updated here, so the next transform
		// call reads this new value.
		state.wire6 = state.wire77 ^ state.wire6;
		state.wire77 = state.wire43 | state.wire5;
		state.wire141 = state.wire77 ^ state.wire141;
		state.wire118 = state.wire118 & ~state.wire43;
		state.wire118 = state.wire35 & state.wire118;
		state.wire118 = state.wire141 ^ state.wire118;
		state.wire118 = state.wire27 & state.wire118;
		state.wire118 = state.wire88 ^ state.wire118;
		state.wire20 = state.wire118 ^ state.wire20;
		state.wire89 = state.wire26 & state.wire89;
		state.wire89 = state.wire157 ^ state.wire89;
		state.wire103 = state.wire89 ^ state.wire103;
		state.wire103 = state.wire105 | state.wire103;
		state.wire103 = state.wire113 ^ state.wire103;
		state.wire45 = state.wire103 ^ state.wire45;
		// After wire45 is updated, wire113 becomes wire29 ^ (wire53 | wire45 | wire29), wire89
		// becomes wire53 & ~wire45 through the OR-then-XOR identity, and wire157 becomes wire45 &
		// ~wire53.
		state.wire103 = state.wire45 | state.wire29;
		state.wire113 = state.wire53 | state.wire103;
		state.wire113 = state.wire29 ^ state.wire113;
		state.wire89 = state.wire53 | state.wire45;
		state.wire89 = state.wire45 ^ state.wire89;
		state.wire157 = state.wire45 & ~state.wire53;
	}
}
