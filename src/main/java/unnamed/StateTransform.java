/*
 * Advances a shared set of bitsliced words by one fixed round of boolean logic. A StateTransform
 * keeps the BitsliceState it was built with, and each call to transform runs one straight-line
 * sequence of XOR, AND, OR and AND-NOT steps on that object's fields, so every holder of the same
 * state object sees the update. The same field is often reassigned several times, so each read
 * sees the nearest assignment above it, and reordering steps changes the result. Many words get
 * their result by XORing a computed term into their previous contents. Some words written at the
 * end, such as w29, w51, w142 and w153, are read before being rewritten in the next call, so
 * successive calls depend on each other.
 */
package unnamed;

/**
 * The only field is the referenced state, so two instances built on the same BitsliceState act on
 * the same words.
 */
final class StateTransform implements BitsliceTransform {

    /**
     * Assigned once and not copied, so writes in transform land directly in the object the caller
     * passed.
     */
    final BitsliceState state;

    /* package-private */ StateTransform(final BitsliceState state) {
        // There is no null check, so a null state only shows up as a NullPointerException on the
        // first field access in transform.
        this.state = state;
    }

    /**
     * Runs one fixed bitsliced round over the shared state words, updating them in place.
     * The byte arrays are not read or written by this step.
     */
    @Override
    public void transform(final byte[] mat, final byte[] sax) {
        // w1 becomes w2 ^ w1 ^ w3 in two steps. For example, w1 = 1100, w2 = 1010 and w3 = 0110
        // give 0110 and then 0000 in those four lanes. Every step in this method works on each bit
        // position independently.
        state.w1 = state.w2 ^ state.w1;
        state.w1 = state.w1 ^ state.w3;
        state.w4 = state.w1 ^ state.w4;
        state.w5 = state.w3 & state.w5;
        // Reads w6 before the next line replaces it with w7 ^ w8; swapping the two lines would
        // change w5.
        state.w5 = state.w6 ^ state.w5;
        state.w6 = state.w7 ^ state.w8;
        // w1 can be reused here because its earlier value has already been folded into w4; it now
        // holds w6 ^ w9 with the new w6.
        state.w1 = state.w6 ^ state.w9;
        // The pair reduces to w9 & ~w6, since (a | b) ^ b clears the bits of b. With w9 = 1100 and
        // w6 = 1010 it yields 0100, which is XORed into w10.
        state.w2 = state.w9 | state.w6;
        state.w2 = state.w6 ^ state.w2;
        state.w10 = state.w2 ^ state.w10;
        // w9 | w6 is recomputed because w2 was overwritten by the previous pair; masked by ~w13
        // and XORed with w11, it is folded into w12.
        state.w2 = state.w9 | state.w6;
        state.w2 = state.w2 & ~state.w13;
        state.w2 = state.w11 ^ state.w2;
        state.w12 = state.w2 ^ state.w12;
        // Builds w2 outward from w7 & ~w9: XOR with w8, OR with w13, XOR with w14, OR with w15,
        // and finally XOR with w10 as updated above.
        state.w2 = state.w7 & ~state.w9;
        state.w2 = state.w8 ^ state.w2;
        state.w2 = state.w13 | state.w2;
        state.w2 = state.w14 ^ state.w2;
        state.w2 = state.w15 | state.w2;
        state.w2 = state.w10 ^ state.w2;
        // w10 is rebuilt as w5 ^ (w13 & ~(w17 ^ ((w7 ^ w16) & w3))); w17 still has its incoming
        // value because it is first reassigned a few lines below.
        state.w10 = state.w7 ^ state.w16;
        state.w10 = state.w10 & state.w3;
        state.w10 = state.w17 ^ state.w10;
        state.w10 = state.w13 & ~state.w10;
        state.w10 = state.w5 ^ state.w10;
        // The new w10 goes into w19, and the updated w19 goes into w20; w19 and w10 are then
        // reused as w20 & ~w21 and w21 | w20.
        state.w19 = state.w10 ^ state.w19;
        state.w20 = state.w19 ^ state.w20;
        state.w19 = state.w20 & ~state.w21;
        state.w10 = state.w21 | state.w20;
        // w17 = w8 & w7 stays unchanged until the later w8 & ~w17 step, which therefore equals w8
        // & ~w7, since neither w7 nor w8 is written in between.
        state.w17 = state.w8 & state.w7;
        // w18 is read here with its incoming value; it is reassigned only in the w30 block further
        // down.
        state.w14 = state.w17 & state.w13;
        state.w14 = state.w18 ^ state.w14;
        state.w14 = state.w14 & ~state.w15;
        state.w22 = state.w17 ^ state.w22;
        state.w23 = state.w22 ^ state.w23;
        state.w23 = state.w15 | state.w23;
        // w22 becomes w1 ^ (w13 | (w6 ^ (w17 & ~w9))), with w1 = w6 ^ w9 from above; its earlier
        // value has already gone into w23.
        state.w22 = state.w17 & ~state.w9;
        state.w22 = state.w6 ^ state.w22;
        state.w22 = state.w13 | state.w22;
        state.w22 = state.w1 ^ state.w22;
        // w24 becomes w26 ^ ((w24 ^ w22) | w25) and is folded into w27; w26 must be read here
        // before it is reused just below.
        state.w24 = state.w22 ^ state.w24;
        state.w24 = state.w24 | state.w25;
        state.w24 = state.w26 ^ state.w24;
        state.w27 = state.w24 ^ state.w27;
        // With w27 settled for this round, w24 and w26 are reused as w21 & ~w27 and w20 & ~w27.
        state.w24 = state.w21 & ~state.w27;
        state.w26 = state.w20 & ~state.w27;
        // Reads the incoming w28 before the pair below replaces it.
        state.w22 = state.w9 | state.w17;
        state.w22 = state.w28 ^ state.w22;
        // The pair yields w17 & w9, because x ^ (x & ~y) keeps only the bits of x that are also in
        // y. For w17 = 0110 and w9 = 0011 it gives 0100, then 0010.
        state.w28 = state.w17 & ~state.w9;
        state.w28 = state.w17 ^ state.w28;
        state.w6 = state.w28 & ~state.w13;
        // w29 is read before this call writes it, so it holds the value left by the final step of
        // the previous call.
        state.w6 = state.w29 ^ state.w6;
        // w14 = w2 ^ ((w6 ^ w14) | w25) is folded into w30, which drives the next block together
        // with w31, w32 and w34.
        state.w14 = state.w6 ^ state.w14;
        state.w14 = state.w14 | state.w25;
        state.w14 = state.w2 ^ state.w14;
        state.w30 = state.w14 ^ state.w30;
        // w14 and w2 are reused here: w14 = w31 & w30 and w2 = w30 ^ (w31 & ~w30 & w32).
        state.w14 = state.w31 & state.w30;
        state.w2 = state.w31 & ~state.w30;
        state.w2 = state.w2 & state.w32;
        state.w2 = state.w30 ^ state.w2;
        state.w33 = state.w30 ^ state.w33;
        state.w6 = state.w30 & ~state.w34;
        // w29 and the next w6 both start as w31 & (w30 & ~w34). w29 keeps that value, while w6 is
        // carried on into w35.
        state.w29 = state.w31 & state.w6;
        state.w6 = state.w31 & state.w6;
        state.w6 = state.w30 ^ state.w6;
        state.w35 = state.w6 ^ state.w35;
        state.w6 = state.w6 & ~state.w32;
        state.w6 = state.w30 ^ state.w6;
        state.w18 = state.w34 & ~state.w30;
        // w11 reduces to w18 & ~w31 & ~w32 with w18 = w34 & ~w30, since y ^ (x & y) clears the
        // bits of y that x shares.
        state.w11 = state.w31 & state.w18;
        state.w11 = state.w18 ^ state.w11;
        state.w11 = state.w11 & ~state.w32;
        // w18 then becomes w33 ^ (w32 & ~(w31 & w18)), using w33 as already updated with w30
        // above.
        state.w18 = state.w31 & state.w18;
        state.w18 = state.w32 & ~state.w18;
        state.w18 = state.w33 ^ state.w18;
        // w33 is reused as w34 | w30 only after its accumulated value has been consumed by w18.
        state.w33 = state.w34 | state.w30;
        state.w36 = state.w31 & ~state.w33;
        state.w14 = state.w33 ^ state.w14;
        state.w14 = state.w32 & ~state.w14;
        // At this point w33 & ~w30 equals w34 & ~w30, so w37 = w33 ^ (w31 & ~(w34 & ~w30)).
        state.w37 = state.w33 & ~state.w30;
        state.w37 = state.w31 & ~state.w37;
        state.w37 = state.w33 ^ state.w37;
        // w33 is reused again as w34 & w30, which makes w41 just below equal to w30 & ~w34.
        state.w33 = state.w34 & state.w30;
        state.w39 = state.w33 ^ state.w31;
        state.w39 = state.w32 | state.w39;
        state.w41 = state.w30 & ~state.w33;
        state.w40 = state.w31 & ~state.w41;
        state.w43 = state.w40 & state.w32;
        state.w40 = state.w32 | state.w40;
        // The incoming w38 is read here and in the w42 step, before w38 is reassigned to w34 ^
        // w30.
        state.w40 = state.w38 ^ state.w40;
        state.w41 = state.w31 & ~state.w41;
        state.w41 = state.w33 ^ state.w41;
        state.w39 = state.w41 ^ state.w39;
        state.w42 = state.w33 ^ state.w42;
        state.w42 = state.w32 & state.w42;
        state.w42 = state.w38 ^ state.w42;
        state.w38 = state.w34 ^ state.w30;
        state.w45 = state.w31 & ~state.w38;
        state.w45 = state.w33 ^ state.w45;
        state.w14 = state.w45 ^ state.w14;
        // w38 ends as w34 ^ w30 ^ w31 and is XORed into w43, which was set above to w40 & w32.
        state.w38 = state.w38 ^ state.w31;
        state.w43 = state.w38 ^ state.w43;
        // w51 is read before this call writes it, so it holds the previous call's final value. The
        // chain builds w12 ^ ((w52 ^ (w15 | (w28 ^ w51))) & ~w25) and folds it into w47.
        state.w51 = state.w28 ^ state.w51;
        state.w51 = state.w15 | state.w51;
        state.w51 = state.w52 ^ state.w51;
        state.w51 = state.w51 & ~state.w25;
        state.w51 = state.w12 ^ state.w51;
        state.w47 = state.w51 ^ state.w47;
        // This step equals w8 & ~w7; the chain gives w46 ^ (w9 | (w8 & ~w7)), using the incoming
        // w46.
        state.w17 = state.w8 & ~state.w17;
        state.w17 = state.w9 | state.w17;
        state.w17 = state.w46 ^ state.w17;
        // w46 is reused as w1 ^ (w13 & ~w17) and accumulated into w48; w17 is then rebuilt as w22
        // ^ (w17 & ~w13).
        state.w46 = state.w13 & ~state.w17;
        state.w46 = state.w1 ^ state.w46;
        state.w48 = state.w46 ^ state.w48;
        state.w17 = state.w17 & ~state.w13;
        state.w17 = state.w22 ^ state.w17;
        // w23 = w48 ^ ((w17 ^ w23) & ~w25) is folded into w49, which then pairs with w50 in a run
        // of masks.
        state.w23 = state.w17 ^ state.w23;
        state.w23 = state.w23 & ~state.w25;
        state.w23 = state.w48 ^ state.w23;
        state.w49 = state.w23 ^ state.w49;
        // Several words take duplicate values here. w48, w46 and w51 are all w49 & w50; w23 and
        // w12 are w49 & ~w50; w17 and w22 are both w48 & ~w53. The copies diverge later as each is
        // updated on its own. For w49 = 1100 and w50 = 1010 these masks are 1000 and 0100.
        state.w23 = state.w49 & ~state.w50;
        state.w48 = state.w49 & state.w50;
        state.w17 = state.w48 & ~state.w53;
        state.w22 = state.w48 & ~state.w53;
        state.w46 = state.w49 & state.w50;
        // (w49 & ~w50) ^ w50 is w49 | w50, because the two terms share no bits; the example above
        // gives 1110.
        state.w1 = state.w49 & ~state.w50;
        state.w1 = state.w50 ^ state.w1;
        state.w51 = state.w49 & state.w50;
        state.w12 = state.w49 & ~state.w50;
        // w52 = w54 & ~w7 is kept for the w69 accumulation below, while w55 = w5 ^ ((w52 ^ w55) &
        // ~w13) flows into w56 and then w57.
        state.w52 = state.w54 & ~state.w7;
        state.w55 = state.w52 ^ state.w55;
        state.w55 = state.w55 & ~state.w13;
        state.w55 = state.w5 ^ state.w55;
        state.w56 = state.w55 ^ state.w56;
        state.w57 = state.w56 ^ state.w57;
        // With w57 updated, three words follow the shape base ^ (w57 | word): w29 with base w2,
        // w37 with base w41 and w11 with base w39.
        state.w29 = state.w57 | state.w29;
        state.w29 = state.w2 ^ state.w29;
        state.w37 = state.w57 | state.w37;
        state.w37 = state.w41 ^ state.w37;
        state.w11 = state.w57 | state.w11;
        state.w11 = state.w39 ^ state.w11;
        state.w58 = state.w57 ^ state.w58;
        // w39 and w41 are reused only after being consumed just above: w39 = w59 | w57, and w41 =
        // w39 & ~w57, which is w59 & ~w57.
        state.w39 = state.w59 | state.w57;
        state.w41 = state.w39 & ~state.w57;
        state.w2 = state.w60 & ~state.w41;
        state.w2 = state.w59 ^ state.w2;
        // w39 ^ (w60 & ~w39) equals w60 | w39, so w56 is set wherever w60, w59 or w57 is set.
        state.w56 = state.w60 & ~state.w39;
        state.w56 = state.w39 ^ state.w56;
        state.w55 = state.w60 & ~state.w39;
        // w5 = w59 & w57, and w60 & w5 is computed three times, into w28, w38 and w45; w28 and w45
        // then XOR in w59 and w57.
        state.w5 = state.w59 & state.w57;
        state.w28 = state.w60 & state.w5;
        state.w28 = state.w59 ^ state.w28;
        state.w38 = state.w60 & state.w5;
        state.w45 = state.w60 & state.w5;
        state.w45 = state.w57 ^ state.w45;
        // w61 = w59 & ~w57 is first XORed into w55. w60 & w61 is then written to w62, w64, w65 and
        // w66, and finally back into w61 itself. That last write must come last, because the
        // earlier steps read the unmasked w61.
        state.w61 = state.w59 & ~state.w57;
        state.w55 = state.w61 ^ state.w55;
        state.w62 = state.w60 & state.w61;
        state.w63 = state.w61 ^ state.w60;
        state.w64 = state.w60 & state.w61;
        state.w64 = state.w57 ^ state.w64;
        state.w65 = state.w60 & state.w61;
        state.w66 = state.w60 & state.w61;
        state.w66 = state.w5 ^ state.w66;
        state.w61 = state.w60 & state.w61;
        // w33 (still w34 & w30) is cleared where w57 is set and XORed with w36; w36 is then reused
        // as w5 ^ (w60 & w57).
        state.w33 = state.w33 & ~state.w57;
        state.w33 = state.w36 ^ state.w33;
        state.w36 = state.w60 & state.w57;
        state.w36 = state.w5 ^ state.w36;
        // w67 = w57 & ~w59 is XORed into w62 and then narrowed to w60 & w67.
        state.w67 = state.w57 & ~state.w59;
        state.w62 = state.w67 ^ state.w62;
        state.w67 = state.w60 & state.w67;
        // w14 = w18 ^ (w57 | w14) must read w18 before the next pair reassigns it to w59 ^ (w60 &
        // w57).
        state.w14 = state.w57 | state.w14;
        state.w14 = state.w18 ^ state.w14;
        state.w18 = state.w60 & state.w57;
        state.w18 = state.w59 ^ state.w18;
        // w35 and w40 are cleared where w57 is set and XORed with w42 and w43, which keep their
        // values from the w30 block until they are reassigned just below.
        state.w35 = state.w35 & ~state.w57;
        state.w35 = state.w42 ^ state.w35;
        state.w40 = state.w40 & ~state.w57;
        state.w40 = state.w43 ^ state.w40;
        // w43 = w59 ^ w57 is folded into w67 and w65 and then narrowed to w59 ^ (w60 & ~w43); w42
        // takes the same mask w60 & ~w43 first.
        state.w43 = state.w59 ^ state.w57;
        state.w42 = state.w60 & ~state.w43;
        state.w67 = state.w43 ^ state.w67;
        state.w65 = state.w43 ^ state.w65;
        state.w43 = state.w60 & ~state.w43;
        state.w43 = state.w59 ^ state.w43;
        state.w6 = state.w6 & ~state.w57;
        state.w6 = state.w68 ^ state.w6;
        // w52 is chained through w69 and w70 into w71 = w73 ^ (w72 & ~(w70 ^ w71)), which is
        // folded into w74.
        state.w69 = state.w52 ^ state.w69;
        state.w70 = state.w69 ^ state.w70;
        state.w71 = state.w70 ^ state.w71;
        state.w71 = state.w72 & ~state.w71;
        state.w71 = state.w73 ^ state.w71;
        state.w74 = state.w71 ^ state.w74;
        // Once w74 is updated, the four inputs of that chain are reused as two values: w71 and w73
        // hold w53 & ~w74, and w70 and w69 hold w74 | w53.
        state.w71 = state.w53 & ~state.w74;
        state.w73 = state.w53 & ~state.w74;
        state.w70 = state.w74 | state.w53;
        state.w69 = state.w74 | state.w53;
        // The pair gives w16 & ~w7. With w16 = 1100 and w7 = 1010, w16 | w7 = 1110, and XOR with
        // w7 leaves 0100. w16 still has its incoming value here.
        state.w52 = state.w16 | state.w7;
        state.w52 = state.w7 ^ state.w52;
        state.w52 = state.w52 & state.w3;
        // w76 becomes w4 ^ (w72 & ~((w75 ^ (w52 & w3)) ^ w76)) and is folded into w77; w4 is the
        // value updated at the top.
        state.w52 = state.w75 ^ state.w52;
        state.w76 = state.w52 ^ state.w76;
        state.w76 = state.w72 & ~state.w76;
        state.w76 = state.w4 ^ state.w76;
        state.w77 = state.w76 ^ state.w77;
        // w78 = w80 ^ (w78 & ~w79) accumulates into w81, which becomes w83 ^ (w82 | w81) and is
        // folded into w84; w79 is still its incoming value.
        state.w78 = state.w78 & ~state.w79;
        state.w78 = state.w80 ^ state.w78;
        state.w81 = state.w78 ^ state.w81;
        state.w81 = state.w82 | state.w81;
        state.w81 = state.w83 ^ state.w81;
        state.w84 = state.w81 ^ state.w84;
        // Many words from here on use w84 as a per-bit selector, in the form b ^ (w84 & a): where
        // w84 is 0 the result bit is b, and where it is 1 the result bit is a ^ b. For example,
        // w84 = 1100, w85 = 1010 and w86 = 0110 give 1000 and then 1110, before the OR with w87.
        state.w85 = state.w84 & state.w85;
        state.w85 = state.w86 ^ state.w85;
        state.w85 = state.w85 | state.w87;
        // w86 is rewritten only after the w85 step has used its old value; it becomes w90 | (w89 ^
        // (w84 & w88)).
        state.w86 = state.w84 & state.w88;
        state.w86 = state.w89 ^ state.w86;
        state.w86 = state.w90 | state.w86;
        state.w91 = state.w84 & state.w91;
        state.w91 = state.w92 ^ state.w91;
        // The ~ variant selects the complement: where w84 is 1, the result is w94 ^ ~w93.
        state.w93 = state.w84 & ~state.w93;
        state.w93 = state.w94 ^ state.w93;
        state.w95 = state.w84 & state.w95;
        state.w95 = state.w96 ^ state.w95;
        state.w95 = state.w95 | state.w87;
        // w96 was read by the w95 step before this reassignment; the w97 read here is also its
        // incoming value.
        state.w96 = state.w84 & ~state.w97;
        state.w96 = state.w98 ^ state.w96;
        state.w86 = state.w96 ^ state.w86;
        // w88 is rewritten after the w86 step has consumed its old value.
        state.w88 = state.w84 & state.w88;
        state.w88 = state.w99 ^ state.w88;
        state.w88 = state.w90 | state.w88;
        state.w100 = state.w84 & state.w100;
        state.w100 = state.w101 ^ state.w100;
        state.w100 = state.w100 & ~state.w87;
        // The w102 term is XORed into w85, and the sum is folded into w104, which then joins w49,
        // w50 and w53.
        state.w102 = state.w84 & ~state.w102;
        state.w102 = state.w103 ^ state.w102;
        state.w85 = state.w102 ^ state.w85;
        state.w104 = state.w85 ^ state.w104;
        // w85 is reused as w50 & w104; the w51 from the w49 & w50 step gains this term and is then
        // ORed with w53.
        state.w85 = state.w50 & state.w104;
        state.w51 = state.w85 ^ state.w51;
        state.w51 = state.w53 | state.w51;
        // w50 & ~w85 reduces to w50 & ~w104, so w102 = (w50 & w104) ^ (w49 & ~(w50 & ~w104)); w103
        // then takes w49 & w50 & w104.
        state.w102 = state.w50 & ~state.w85;
        state.w102 = state.w49 & ~state.w102;
        state.w102 = state.w85 ^ state.w102;
        state.w103 = state.w49 & state.w85;
        // w101 = w49 & w104 feeds w99 = w1 ^ (w101 & ~w53) before it is widened to w53 | w101.
        state.w101 = state.w49 & state.w104;
        state.w99 = state.w101 & ~state.w53;
        state.w99 = state.w1 ^ state.w99;
        state.w101 = state.w53 | state.w101;
        // w96 = (w50 & ~w104) ^ w49 is XORed into w22 (still w48 & ~w53), and the result is
        // cleared where w59 is set.
        state.w96 = state.w50 & ~state.w104;
        state.w96 = state.w96 ^ state.w49;
        state.w22 = state.w96 ^ state.w22;
        state.w22 = state.w22 & ~state.w59;
        // w98 = w104 & ~w50 is used inside w94, XORed into w46, and masked by ~w59 into w99,
        // before being widened with w53.
        state.w98 = state.w104 & ~state.w50;
        state.w94 = state.w49 & state.w98;
        state.w94 = state.w85 ^ state.w94;
        state.w94 = state.w53 | state.w94;
        state.w94 = state.w102 ^ state.w94;
        state.w46 = state.w98 ^ state.w46;
        // w102 and w46 both come from w46 and w23 (still w49 & ~w50), but with opposite masks: w46
        // & ~w53 versus w53 & ~w46.
        state.w102 = state.w46 & ~state.w53;
        state.w102 = state.w23 ^ state.w102;
        state.w102 = state.w102 & ~state.w59;
        state.w102 = state.w99 ^ state.w102;
        state.w46 = state.w53 & ~state.w46;
        state.w46 = state.w23 ^ state.w46;
        state.w46 = state.w59 | state.w46;
        state.w99 = state.w98 & ~state.w59;
        state.w98 = state.w98 | state.w53;
        // w85 is reused as w104 | w50, so w85 & ~w50 equals w104 & ~w50.
        state.w85 = state.w104 | state.w50;
        state.w92 = state.w85 ^ state.w49;
        state.w51 = state.w92 ^ state.w51;
        state.w92 = state.w85 & ~state.w50;
        state.w12 = state.w92 ^ state.w12;
        // w12 | w53 is computed twice because the first result is narrowed into w89, while the
        // second is XORed with w96.
        state.w89 = state.w12 | state.w53;
        state.w89 = state.w48 ^ state.w89;
        state.w89 = state.w89 & ~state.w59;
        state.w12 = state.w12 | state.w53;
        state.w12 = state.w96 ^ state.w12;
        state.w46 = state.w12 ^ state.w46;
        // w85 ^ (w49 & ~w85) equals w49 | w85, so w12 ends as w1 ^ (w53 & ~(w49 | w104 | w50)); w1
        // is still w49 | w50 here.
        state.w12 = state.w49 & ~state.w85;
        state.w12 = state.w85 ^ state.w12;
        state.w12 = state.w53 & ~state.w12;
        state.w12 = state.w1 ^ state.w12;
        state.w99 = state.w12 ^ state.w99;
        // w12 is reused as w104 ^ w50 and XORed into w101, w17 and w103, each of which is then
        // combined with w59 or w53 in its own way.
        state.w12 = state.w104 ^ state.w50;
        state.w1 = state.w49 & state.w12;
        state.w1 = state.w92 ^ state.w1;
        state.w98 = state.w1 ^ state.w98;
        state.w98 = state.w98 & ~state.w59;
        state.w98 = state.w94 ^ state.w98;
        state.w101 = state.w12 ^ state.w101;
        state.w22 = state.w101 ^ state.w22;
        state.w17 = state.w12 ^ state.w17;
        state.w17 = state.w59 | state.w17;
        state.w17 = state.w51 ^ state.w17;
        state.w103 = state.w12 ^ state.w103;
        state.w103 = state.w53 & state.w103;
        state.w103 = state.w23 ^ state.w103;
        state.w89 = state.w103 ^ state.w89;
        // Two more w84 selectors: w105 feeds w88, and w97 is rebuilt with the ~ variant and ORed
        // with w90.
        state.w105 = state.w84 & state.w105;
        state.w105 = state.w106 ^ state.w105;
        state.w88 = state.w105 ^ state.w88;
        state.w97 = state.w84 & ~state.w97;
        state.w97 = state.w107 ^ state.w97;
        state.w97 = state.w97 | state.w90;
        // w108 is cleared where w87 is set and XORed with w93 from the earlier selector, then
        // folded into w110.
        state.w108 = state.w84 & ~state.w108;
        state.w108 = state.w109 ^ state.w108;
        state.w108 = state.w108 & ~state.w87;
        state.w108 = state.w93 ^ state.w108;
        state.w110 = state.w108 ^ state.w110;
        // w110 now selects with the shape base ^ (w110 & ~x): where w110 is 0 the result is the
        // base, and where it is 1 it is base ^ ~x. With w110 = 1100, w33 = 1010 and w40 = 0000,
        // w33 becomes 0100.
        state.w33 = state.w110 & ~state.w33;
        state.w33 = state.w40 ^ state.w33;
        state.w111 = state.w33 ^ state.w111;
        // w29 uses w110 without a complement: w29 = w6 ^ (w29 & w110), folded into w72.
        state.w29 = state.w29 & state.w110;
        state.w29 = state.w6 ^ state.w29;
        state.w72 = state.w29 ^ state.w72;
        state.w37 = state.w110 & ~state.w37;
        state.w37 = state.w14 ^ state.w37;
        state.w112 = state.w37 ^ state.w112;
        state.w35 = state.w110 & ~state.w35;
        state.w35 = state.w11 ^ state.w35;
        // This is the only write to w8, so later reads see it with w35 folded in, while earlier
        // reads saw the incoming value.
        state.w8 = state.w35 ^ state.w8;
        // w97 gains one more w84 selector term, and w113 = w88 ^ (w115 & w97) is folded into w116.
        state.w113 = state.w84 & ~state.w113;
        state.w113 = state.w114 ^ state.w113;
        state.w97 = state.w113 ^ state.w97;
        state.w113 = state.w115 & state.w97;
        state.w113 = state.w88 ^ state.w113;
        state.w116 = state.w113 ^ state.w116;
        // Many words below mix in w116 as word & ~w116 or as w116 | word, and w34 and w117 then
        // mask the results; for example, w43 = w45 ^ (w2 & ~w116).
        state.w113 = state.w66 & ~state.w116;
        state.w113 = state.w43 ^ state.w113;
        state.w113 = state.w34 & ~state.w113;
        state.w43 = state.w2 & ~state.w116;
        state.w43 = state.w45 ^ state.w43;
        state.w39 = state.w39 & ~state.w116;
        state.w39 = state.w28 ^ state.w39;
        state.w39 = state.w34 & ~state.w39;
        state.w64 = state.w64 & ~state.w116;
        state.w64 = state.w2 ^ state.w64;
        // w28 is reassigned only after the w39 step above has consumed it.
        state.w28 = state.w116 & ~state.w62;
        state.w28 = state.w5 ^ state.w28;
        state.w56 = state.w56 & ~state.w116;
        state.w56 = state.w57 ^ state.w56;
        state.w39 = state.w56 ^ state.w39;
        state.w39 = state.w117 | state.w39;
        // w2 & ~w116 is computed again here because the w43 step did not keep it.
        state.w56 = state.w2 & ~state.w116;
        state.w56 = state.w66 ^ state.w56;
        state.w56 = state.w34 & state.w56;
        state.w18 = state.w116 | state.w18;
        state.w18 = state.w63 ^ state.w18;
        state.w56 = state.w18 ^ state.w56;
        state.w39 = state.w56 ^ state.w39;
        state.w118 = state.w39 ^ state.w118;
        // w89 = w46 ^ (w89 & ~w116) is folded into w25, which then pairs with w8.
        state.w89 = state.w89 & ~state.w116;
        state.w89 = state.w46 ^ state.w89;
        state.w25 = state.w89 ^ state.w25;
        // All seven words are masks of w25 and w8. With w25 = 1100 and w8 = 1010: w89 = 1110, w39
        // = 0100, w56 = 1000, w18 = 0010, w63 = 0100, w45 = 0110 and w114 = 0010. So w39 equals
        // w63, and w18 equals w114, at this point.
        state.w89 = state.w25 | state.w8;
        state.w39 = state.w89 & ~state.w8;
        state.w56 = state.w8 & state.w25;
        state.w18 = state.w8 & ~state.w56;
        state.w63 = state.w25 & ~state.w8;
        state.w45 = state.w25 ^ state.w8;
        state.w114 = state.w8 & ~state.w25;
        // w41 ends as w64 ^ (w34 & ~(w55 ^ (w116 | w67))).
        state.w65 = state.w65 & ~state.w116;
        state.w65 = state.w41 ^ state.w65;
        state.w41 = state.w116 | state.w67;
        state.w41 = state.w55 ^ state.w41;
        state.w41 = state.w34 & ~state.w41;
        state.w41 = state.w64 ^ state.w41;
        // w102 = w22 ^ (w116 | w102) ^ w90, reading w22 before it is reassigned just below.
        state.w102 = state.w116 | state.w102;
        state.w102 = state.w22 ^ state.w102;
        state.w102 = state.w102 ^ state.w90;
        // w22 becomes w41 ^ (w117 | (w28 ^ (w34 & (w66 ^ (w116 & ~w59))))) and is folded into w54.
        state.w22 = state.w116 & ~state.w59;
        state.w22 = state.w66 ^ state.w22;
        state.w22 = state.w34 & state.w22;
        state.w22 = state.w28 ^ state.w22;
        state.w22 = state.w117 | state.w22;
        state.w22 = state.w41 ^ state.w22;
        state.w54 = state.w22 ^ state.w54;
        state.w38 = state.w38 & ~state.w116;
        state.w38 = state.w61 ^ state.w38;
        state.w38 = state.w34 & ~state.w38;
        state.w38 = state.w43 ^ state.w38;
        state.w36 = state.w116 | state.w36;
        state.w36 = state.w62 ^ state.w36;
        state.w113 = state.w36 ^ state.w113;
        // w98 is used twice: first w46 ^ (w116 & ~w98) is folded into w119, then w98 is rebuilt as
        // w34 & ~(w58 ^ (w59 & ~w116)).
        state.w98 = state.w116 & ~state.w98;
        state.w98 = state.w46 ^ state.w98;
        state.w119 = state.w98 ^ state.w119;
        state.w98 = state.w59 & ~state.w116;
        state.w98 = state.w58 ^ state.w98;
        state.w98 = state.w34 & ~state.w98;
        // w99 = w17 ^ (w99 & ~w116) is folded into w120, which then pairs with w72.
        state.w99 = state.w99 & ~state.w116;
        state.w99 = state.w17 ^ state.w99;
        state.w120 = state.w99 ^ state.w120;
        // w99, w17, w46, w62 and w43 all get w72 & w120; w58 gets w72 & ~w120; w36 = (w72 & ~w120)
        // ^ w120 is w72 | w120. With w72 = 1100 and w120 = 1010 these are 1000, 0100 and 1110.
        state.w99 = state.w72 & state.w120;
        state.w17 = state.w72 & state.w120;
        state.w58 = state.w72 & ~state.w120;
        state.w46 = state.w72 & state.w120;
        state.w36 = state.w72 & ~state.w120;
        state.w36 = state.w120 ^ state.w36;
        state.w62 = state.w72 & state.w120;
        state.w43 = state.w72 & state.w120;
        // w2 is rebuilt and combined with w98 and w38 into the term folded into w87; w98 is then
        // reused as w87 ^ w25 with the new w87.
        state.w2 = state.w116 | state.w2;
        state.w2 = state.w42 ^ state.w2;
        state.w98 = state.w2 ^ state.w98;
        state.w98 = state.w98 & ~state.w117;
        state.w98 = state.w38 ^ state.w98;
        state.w87 = state.w98 ^ state.w87;
        state.w98 = state.w87 ^ state.w25;
        // w5 ends as w115 ^ w113 ^ (w117 | (w65 ^ (w34 & ~(w67 ^ (w116 | w5))))), built from the
        // inside out.
        state.w5 = state.w116 | state.w5;
        state.w5 = state.w67 ^ state.w5;
        state.w5 = state.w34 & ~state.w5;
        state.w5 = state.w65 ^ state.w5;
        state.w5 = state.w117 | state.w5;
        state.w5 = state.w113 ^ state.w5;
        state.w5 = state.w5 ^ state.w115;
        // w97 = w88 ^ (w97 | w115) is folded into w121, which is mixed with w122, w123 and w124
        // below.
        state.w97 = state.w97 | state.w115;
        state.w97 = state.w88 ^ state.w97;
        state.w121 = state.w97 ^ state.w121;
        state.w97 = state.w122 | state.w121;
        state.w97 = state.w123 & ~state.w97;
        state.w97 = state.w121 ^ state.w97;
        // w88 = w121 & ~w122, so w121 & ~w88 equals w121 & w122.
        state.w88 = state.w121 & ~state.w122;
        state.w113 = state.w121 & ~state.w88;
        state.w65 = state.w124 | state.w113;
        state.w67 = state.w123 & state.w88;
        state.w67 = state.w88 ^ state.w67;
        // w125 becomes ((w88 ^ w127) ^ (w31 & (w126 ^ ((w88 ^ w125) & ~w124)))) & ~w30, with w126
        // still holding its incoming value.
        state.w125 = state.w88 ^ state.w125;
        state.w125 = state.w125 & ~state.w124;
        state.w125 = state.w126 ^ state.w125;
        state.w125 = state.w31 & state.w125;
        state.w38 = state.w123 & state.w88;
        state.w127 = state.w88 ^ state.w127;
        state.w125 = state.w127 ^ state.w125;
        state.w125 = state.w125 & ~state.w30;
        // w127 is reused as w123 & ~w121 after its accumulated value went into w125.
        state.w127 = state.w123 & ~state.w121;
        state.w128 = state.w121 ^ state.w128;
        state.w128 = state.w128 & ~state.w124;
        state.w128 = state.w121 ^ state.w128;
        state.w128 = state.w31 & state.w128;
        state.w128 = state.w97 ^ state.w128;
        state.w128 = state.w30 | state.w128;
        state.w97 = state.w121 & ~state.w124;
        state.w97 = state.w67 ^ state.w97;
        state.w97 = state.w31 & state.w97;
        state.w97 = state.w129 ^ state.w97;
        state.w97 = state.w30 | state.w97;
        // w129 = w122 & ~w121 feeds w2, w38 and w42 before it is rewritten as w31 & ~(((w123 &
        // w129) ^ w122) & w124).
        state.w129 = state.w122 & ~state.w121;
        state.w2 = state.w123 & ~state.w129;
        state.w2 = state.w121 ^ state.w2;
        state.w2 = state.w124 | state.w2;
        state.w2 = state.w38 ^ state.w2;
        state.w2 = state.w31 & state.w2;
        state.w38 = state.w123 & ~state.w129;
        state.w38 = state.w38 & ~state.w124;
        state.w42 = state.w129 & ~state.w124;
        state.w129 = state.w123 & state.w129;
        state.w129 = state.w122 ^ state.w129;
        state.w129 = state.w129 & state.w124;
        state.w129 = state.w31 & ~state.w129;
        // w61 = w122 & w121 feeds w22 and is then rebuilt as w31 & (w126 ^ ((w61 ^ w123) & w124)),
        // while w126 is still incoming.
        state.w61 = state.w122 & state.w121;
        state.w22 = state.w123 & state.w61;
        state.w22 = state.w121 ^ state.w22;
        state.w22 = state.w22 & ~state.w124;
        state.w22 = state.w67 ^ state.w22;
        state.w22 = state.w31 & ~state.w22;
        state.w61 = state.w61 ^ state.w123;
        state.w61 = state.w61 & state.w124;
        state.w61 = state.w126 ^ state.w61;
        state.w61 = state.w31 & state.w61;
        // w126 is reassigned to w122 ^ w121 only after its incoming value has been read in this
        // block.
        state.w126 = state.w122 ^ state.w121;
        state.w67 = state.w123 & ~state.w126;
        state.w67 = state.w113 ^ state.w67;
        state.w65 = state.w67 ^ state.w65;
        state.w61 = state.w65 ^ state.w61;
        // w65 is reused as w126 ^ w123 and w67 as w65 ^ w124; this sum goes through w129 and w128
        // into w130.
        state.w65 = state.w126 ^ state.w123;
        state.w67 = state.w65 ^ state.w124;
        state.w129 = state.w67 ^ state.w129;
        state.w128 = state.w129 ^ state.w128;
        state.w130 = state.w128 ^ state.w130;
        // w36 (w72 | w120) is cleared where w130 is set; w128 is reused as w130 & w72 once its
        // value is in w130.
        state.w36 = state.w36 & ~state.w130;
        state.w128 = state.w130 & state.w72;
        state.w127 = state.w126 ^ state.w127;
        state.w38 = state.w127 ^ state.w38;
        state.w22 = state.w38 ^ state.w22;
        state.w97 = state.w22 ^ state.w97;
        state.w131 = state.w97 ^ state.w131;
        // Masks of w131 and w112: w22 = w131 | w112, w38 and w127 both w131 & ~w112, w129 = w131 &
        // w112 and w67 = w112 & ~w131.
        state.w97 = state.w131 ^ state.w112;
        state.w22 = state.w131 | state.w112;
        state.w38 = state.w22 & ~state.w112;
        state.w127 = state.w131 & ~state.w112;
        state.w129 = state.w112 & state.w131;
        state.w67 = state.w112 & ~state.w129;
        // w42 ^ (w31 & w42) is w42 & ~w31; after the OR with w30 and the XOR with w61, it is
        // folded into w132.
        state.w113 = state.w123 & state.w126;
        state.w113 = state.w88 ^ state.w113;
        state.w42 = state.w113 ^ state.w42;
        state.w113 = state.w31 & state.w42;
        state.w113 = state.w42 ^ state.w113;
        state.w113 = state.w30 | state.w113;
        state.w113 = state.w61 ^ state.w113;
        state.w132 = state.w113 ^ state.w132;
        // w98 (w87 ^ w25) is cleared where w132 is set.
        state.w98 = state.w98 & ~state.w132;
        // w126 ^ (w123 & ~w126) equals w123 | w126, so w113 = w65 ^ (w124 | w123 | w126); it is
        // summed with w2 and w125 into w16, the only write to w16.
        state.w113 = state.w123 & ~state.w126;
        state.w113 = state.w126 ^ state.w113;
        state.w113 = state.w124 | state.w113;
        state.w113 = state.w65 ^ state.w113;
        state.w2 = state.w113 ^ state.w2;
        state.w125 = state.w2 ^ state.w125;
        state.w16 = state.w125 ^ state.w16;
        // A final w84 selector term reaches w100 and then w135; w136 becomes w77 & ~(w137 ^ (w135
        // | w136)) with the incoming w137.
        state.w133 = state.w84 & ~state.w133;
        state.w133 = state.w134 ^ state.w133;
        state.w100 = state.w133 ^ state.w100;
        state.w135 = state.w100 ^ state.w135;
        state.w136 = state.w135 | state.w136;
        state.w136 = state.w137 ^ state.w136;
        state.w136 = state.w77 & ~state.w136;
        // w137 = w20 & w135, and w100 = w135 & ~w137, which equals w135 & ~w20. With w20 = 1100
        // and w135 = 1010 these are 1000 and 0010.
        state.w137 = state.w20 & state.w135;
        state.w100 = state.w135 & ~state.w137;
        state.w133 = state.w21 | state.w100;
        state.w133 = state.w137 ^ state.w133;
        state.w134 = state.w27 | state.w133;
        state.w125 = state.w27 | state.w100;
        // w10 still holds w21 | w20 from the top when w100 is XORed into it.
        state.w10 = state.w100 ^ state.w10;
        state.w100 = state.w100 ^ state.w21;
        // w21 | w137 is formed three times because w2 is overwritten after its first use; the
        // second pair reduces to w21 & ~w137 before the OR with w27.
        state.w2 = state.w21 | state.w137;
        state.w2 = state.w135 ^ state.w2;
        state.w19 = state.w137 ^ state.w19;
        state.w19 = state.w27 | state.w19;
        state.w19 = state.w2 ^ state.w19;
        state.w2 = state.w21 | state.w137;
        state.w2 = state.w137 ^ state.w2;
        state.w2 = state.w27 | state.w2;
        state.w113 = state.w21 | state.w137;
        state.w65 = state.w138 & state.w135;
        state.w65 = state.w139 ^ state.w65;
        state.w65 = state.w77 & ~state.w65;
        state.w126 = state.w135 & ~state.w21;
        state.w61 = state.w27 | state.w126;
        state.w61 = state.w100 ^ state.w61;
        // w138, w139, w140, w141, w142 and w144 are read with their incoming values here before
        // any of them is reused.
        state.w138 = state.w138 & ~state.w135;
        state.w138 = state.w140 ^ state.w138;
        state.w136 = state.w138 ^ state.w136;
        state.w139 = state.w135 | state.w139;
        state.w139 = state.w141 ^ state.w139;
        state.w141 = state.w20 & ~state.w135;
        state.w142 = state.w135 | state.w142;
        state.w142 = state.w143 ^ state.w142;
        state.w65 = state.w142 ^ state.w65;
        state.w144 = state.w144 & state.w135;
        state.w144 = state.w140 ^ state.w144;
        // w140 becomes w20 ^ w135 only after the incoming reads above.
        state.w140 = state.w20 ^ state.w135;
        state.w113 = state.w140 ^ state.w113;
        state.w113 = state.w113 & ~state.w27;
        state.w142 = state.w140 & ~state.w21;
        state.w138 = state.w21 | state.w140;
        state.w138 = state.w141 ^ state.w138;
        state.w26 = state.w138 ^ state.w26;
        state.w138 = state.w140 & ~state.w21;
        state.w138 = state.w20 ^ state.w138;
        // One w145 feeds two outputs: w136 ^ (w27 & ~w145) goes into w13, and w136 ^ (w145 & ~w27)
        // goes into w146. This is the only write to w13, so every earlier w13 mask used the
        // incoming value.
        state.w145 = state.w145 & ~state.w135;
        state.w145 = state.w143 ^ state.w145;
        state.w145 = state.w77 & state.w145;
        state.w145 = state.w139 ^ state.w145;
        state.w139 = state.w27 & ~state.w145;
        state.w139 = state.w136 ^ state.w139;
        state.w13 = state.w139 ^ state.w13;
        state.w145 = state.w145 & ~state.w27;
        state.w145 = state.w136 ^ state.w145;
        state.w146 = state.w145 ^ state.w146;
        // w145 and w136 both get w146 | w111; w139 gets w146 & ~w111, and w143 gets w111 ^ w146.
        state.w145 = state.w146 | state.w111;
        state.w136 = state.w146 | state.w111;
        state.w139 = state.w146 | state.w111;
        state.w139 = state.w111 ^ state.w139;
        state.w143 = state.w111 ^ state.w146;
        // The same w147 feeds both w149, through w27 | w147, and w150, through w147 & w27.
        state.w147 = state.w147 & ~state.w135;
        state.w147 = state.w148 ^ state.w147;
        state.w147 = state.w77 & state.w147;
        state.w147 = state.w144 ^ state.w147;
        state.w144 = state.w27 | state.w147;
        state.w144 = state.w65 ^ state.w144;
        state.w149 = state.w144 ^ state.w149;
        // Masks of w149 and w130: w148 and w141 both equal w149 & w130, and w42 = w130 | w100
        // equals w149 | w130. w88 and w41 are both w100 & w118, and w64 and w55 are both w118 &
        // ~w66.
        state.w144 = state.w130 & ~state.w149;
        state.w148 = state.w130 & ~state.w144;
        state.w141 = state.w149 & state.w130;
        state.w100 = state.w149 & ~state.w130;
        state.w42 = state.w130 | state.w100;
        state.w88 = state.w100 & state.w118;
        state.w41 = state.w100 & state.w118;
        state.w28 = state.w149 ^ state.w130;
        state.w66 = state.w149 | state.w130;
        state.w64 = state.w118 & ~state.w66;
        state.w55 = state.w118 & ~state.w66;
        state.w35 = state.w66 & state.w118;
        state.w147 = state.w147 & state.w27;
        state.w147 = state.w65 ^ state.w147;
        state.w150 = state.w147 ^ state.w150;
        state.w147 = state.w135 & ~state.w21;
        state.w147 = state.w140 ^ state.w147;
        state.w2 = state.w147 ^ state.w2;
        // w147 = w135 & ~w20, and w11 = (w147 & ~w21) ^ w147 reduces to w147 & w21. With w147 =
        // 0110 and w21 = 0011 these give 0100, then 0010.
        state.w147 = state.w135 & ~state.w20;
        state.w65 = state.w147 & ~state.w21;
        state.w65 = state.w137 ^ state.w65;
        state.w11 = state.w147 & ~state.w21;
        state.w11 = state.w147 ^ state.w11;
        state.w113 = state.w11 ^ state.w113;
        state.w147 = state.w147 & ~state.w21;
        state.w147 = state.w140 ^ state.w147;
        state.w134 = state.w147 ^ state.w134;
        state.w147 = state.w135 & ~state.w21;
        state.w147 = state.w137 ^ state.w147;
        state.w147 = state.w147 & ~state.w27;
        // w137 is reassigned to w135 | w20 only after the steps above have read w20 & w135.
        state.w137 = state.w135 | state.w20;
        state.w147 = state.w137 ^ state.w147;
        // (w137 & ~w21) ^ w137 is w137 & w21; below, (w21 | w137) ^ w137 is w21 & ~w137.
        state.w140 = state.w137 & ~state.w21;
        state.w140 = state.w137 ^ state.w140;
        state.w140 = state.w27 & state.w140;
        state.w140 = state.w126 ^ state.w140;
        state.w126 = state.w21 | state.w137;
        state.w126 = state.w137 ^ state.w126;
        state.w11 = state.w27 | state.w126;
        state.w11 = state.w133 ^ state.w11;
        state.w125 = state.w126 ^ state.w125;
        state.w133 = state.w126 & state.w27;
        // With w137 = w135 | w20, w137 & ~w135 is w20 & ~w135; it is XORed into w24 and w133
        // before w37 is rebuilt.
        state.w37 = state.w137 & ~state.w135;
        state.w24 = state.w37 ^ state.w24;
        state.w133 = state.w37 ^ state.w133;
        state.w37 = state.w27 | state.w37;
        state.w37 = state.w126 ^ state.w37;
        state.w142 = state.w137 ^ state.w142;
        state.w142 = state.w27 | state.w142;
        state.w142 = state.w10 ^ state.w142;
        // The last w84 selector term feeds w95 and then w79, the only write to w79; the earlier
        // w79 read used the incoming value.
        state.w151 = state.w84 & ~state.w151;
        state.w151 = state.w152 ^ state.w151;
        state.w95 = state.w151 ^ state.w95;
        state.w79 = state.w95 ^ state.w79;
        // w79 ^ (w20 & ~w79) equals w20 | w79.
        state.w95 = state.w20 & ~state.w79;
        state.w95 = state.w79 ^ state.w95;
        state.w151 = state.w79 & ~state.w74;
        state.w152 = state.w79 ^ state.w74;
        // Masks over w79, w74, w53 and w50 follow; words such as w14 and w109 are rebuilt more
        // than once, so each read depends on its position.
        state.w10 = state.w79 & ~state.w53;
        state.w137 = state.w10 & ~state.w74;
        state.w70 = state.w10 ^ state.w70;
        state.w70 = state.w50 & ~state.w70;
        state.w10 = state.w79 & ~state.w47;
        state.w126 = state.w74 | state.w79;
        state.w14 = state.w53 & state.w79;
        state.w29 = state.w14 & ~state.w74;
        state.w137 = state.w14 ^ state.w137;
        state.w137 = state.w50 | state.w137;
        state.w126 = state.w14 ^ state.w126;
        state.w126 = state.w126 ^ state.w50;
        // With w14 = w53 & w79, w79 & ~w14 is w79 & ~w53.
        state.w6 = state.w79 & ~state.w14;
        state.w33 = state.w74 | state.w6;
        state.w40 = state.w33 & ~state.w50;
        state.w33 = state.w33 | state.w50;
        state.w151 = state.w6 ^ state.w151;
        state.w108 = state.w14 & ~state.w50;
        state.w93 = state.w79 & ~state.w50;
        state.w109 = state.w53 & ~state.w79;
        state.w105 = state.w109 & ~state.w74;
        state.w106 = state.w109 & ~state.w74;
        state.w106 = state.w79 ^ state.w106;
        state.w106 = state.w50 & state.w106;
        state.w106 = state.w6 ^ state.w106;
        state.w71 = state.w109 ^ state.w71;
        state.w71 = state.w71 & ~state.w50;
        state.w109 = state.w53 | state.w79;
        state.w105 = state.w109 ^ state.w105;
        state.w93 = state.w105 ^ state.w93;
        state.w105 = state.w74 | state.w109;
        state.w105 = state.w14 ^ state.w105;
        state.w105 = state.w105 | state.w50;
        state.w105 = state.w109 ^ state.w105;
        state.w109 = state.w74 | state.w109;
        state.w70 = state.w109 ^ state.w70;
        state.w108 = state.w109 ^ state.w108;
        state.w109 = state.w109 | state.w50;
        state.w14 = state.w79 & ~state.w74;
        state.w103 = state.w14 & ~state.w50;
        state.w103 = state.w152 ^ state.w103;
        state.w152 = state.w53 ^ state.w79;
        state.w23 = state.w74 | state.w152;
        state.w23 = state.w23 | state.w50;
        state.w12 = state.w74 | state.w152;
        state.w12 = state.w79 ^ state.w12;
        state.w23 = state.w12 ^ state.w23;
        state.w73 = state.w152 ^ state.w73;
        state.w109 = state.w73 ^ state.w109;
        state.w73 = state.w152 & ~state.w74;
        state.w73 = state.w50 & state.w73;
        state.w73 = state.w14 ^ state.w73;
        state.w69 = state.w152 ^ state.w69;
        state.w71 = state.w69 ^ state.w71;
        state.w29 = state.w152 ^ state.w29;
        state.w137 = state.w29 ^ state.w137;
        state.w152 = state.w152 ^ state.w74;
        state.w40 = state.w152 ^ state.w40;
        // Here ~w84 selects the other way round: where w84 is 1 the result is w107 alone, and
        // where it is 0 it is w107 ^ w153.
        state.w153 = state.w153 & ~state.w84;
        state.w153 = state.w107 ^ state.w153;
        // This is the only write to w90, so every earlier OR or mask with w90 used the incoming
        // value.
        state.w90 = state.w153 & ~state.w90;
        state.w90 = state.w91 ^ state.w90;
        state.w91 = state.w115 & state.w90;
        state.w91 = state.w86 ^ state.w91;
        state.w154 = state.w91 ^ state.w154;
        state.w142 = state.w154 | state.w142;
        state.w142 = state.w24 ^ state.w142;
        state.w37 = state.w37 & ~state.w154;
        state.w37 = state.w133 ^ state.w37;
        state.w37 = state.w155 & ~state.w37;
        state.w133 = state.w20 & state.w154;
        state.w24 = state.w133 & ~state.w47;
        // w91 = w154 | w79 makes w107 = w154 & ~w79; w20 & ~w107 is then written to w152, w29 and
        // w107, and these copies diverge afterwards.
        state.w91 = state.w154 | state.w79;
        state.w153 = state.w91 | state.w47;
        state.w107 = state.w91 & ~state.w79;
        state.w152 = state.w20 & ~state.w107;
        state.w29 = state.w20 & ~state.w107;
        state.w107 = state.w20 & ~state.w107;
        state.w107 = state.w79 ^ state.w107;
        state.w107 = state.w107 & ~state.w47;
        state.w69 = state.w20 & ~state.w91;
        state.w69 = state.w47 | state.w69;
        state.w14 = state.w79 & state.w154;
        state.w29 = state.w14 ^ state.w29;
        state.w12 = state.w29 & ~state.w47;
        state.w51 = state.w79 & ~state.w14;
        state.w101 = state.w20 & state.w14;
        state.w101 = state.w14 ^ state.w101;
        state.w153 = state.w101 ^ state.w153;
        state.w125 = state.w125 & ~state.w154;
        state.w125 = state.w61 ^ state.w125;
        state.w125 = state.w155 & ~state.w125;
        state.w125 = state.w142 ^ state.w125;
        // This is the only write to w15, so earlier w15 masks saw the incoming value; w125 is
        // reused as w15 & w89, with w89 still w25 | w8.
        state.w15 = state.w125 ^ state.w15;
        state.w125 = state.w15 & state.w89;
        state.w138 = state.w138 & ~state.w154;
        state.w138 = state.w140 ^ state.w138;
        state.w138 = state.w155 & ~state.w138;
        state.w140 = state.w154 & ~state.w79;
        state.w142 = state.w20 & state.w140;
        state.w142 = state.w14 ^ state.w142;
        state.w24 = state.w142 ^ state.w24;
        state.w24 = state.w156 & state.w24;
        state.w24 = state.w153 ^ state.w24;
        state.w24 = state.w24 & ~state.w157;
        state.w142 = state.w156 & state.w142;
        state.w153 = state.w20 & state.w140;
        state.w153 = state.w91 ^ state.w153;
        state.w153 = state.w153 | state.w47;
        state.w153 = state.w95 ^ state.w153;
        state.w153 = state.w156 & ~state.w153;
        state.w65 = state.w154 | state.w65;
        state.w65 = state.w2 ^ state.w65;
        state.w138 = state.w65 ^ state.w138;
        state.w158 = state.w138 ^ state.w158;
        state.w138 = state.w131 ^ state.w158;
        state.w65 = state.w111 & ~state.w138;
        state.w138 = state.w111 & ~state.w138;
        state.w2 = state.w158 & ~state.w131;
        state.w2 = state.w131 ^ state.w2;
        state.w95 = state.w20 & ~state.w154;
        state.w95 = state.w14 ^ state.w95;
        state.w12 = state.w95 ^ state.w12;
        state.w12 = state.w156 & ~state.w12;
        state.w95 = state.w20 & ~state.w154;
        state.w95 = state.w79 ^ state.w95;
        state.w95 = state.w95 & ~state.w47;
        state.w95 = state.w29 ^ state.w95;
        state.w95 = state.w156 & state.w95;
        state.w29 = state.w79 & ~state.w154;
        state.w14 = state.w20 & state.w29;
        state.w14 = state.w154 ^ state.w14;
        state.w14 = state.w14 | state.w47;
        state.w91 = state.w29 ^ state.w20;
        state.w61 = state.w47 & state.w91;
        state.w61 = state.w133 ^ state.w61;
        state.w61 = state.w156 & state.w61;
        state.w133 = state.w91 & ~state.w47;
        state.w10 = state.w91 ^ state.w10;
        state.w95 = state.w10 ^ state.w95;
        state.w95 = state.w95 & ~state.w157;
        state.w29 = state.w20 & state.w29;
        state.w14 = state.w29 ^ state.w14;
        state.w14 = state.w156 & state.w14;
        state.w29 = state.w154 ^ state.w79;
        state.w10 = state.w20 & ~state.w29;
        state.w10 = state.w140 ^ state.w10;
        state.w10 = state.w47 & state.w10;
        state.w10 = state.w101 ^ state.w10;
        state.w10 = state.w156 & ~state.w10;
        state.w133 = state.w29 ^ state.w133;
        state.w61 = state.w133 ^ state.w61;
        state.w61 = state.w61 | state.w157;
        state.w133 = state.w29 ^ state.w47;
        state.w12 = state.w133 ^ state.w12;
        state.w95 = state.w12 ^ state.w95;
        // This is the only write to w9, so the later w9 | w25 and w9 | w87 terms use the new
        // value, while all reads above used the incoming one.
        state.w9 = state.w95 ^ state.w9;
        state.w95 = state.w9 | state.w25;
        state.w95 = state.w95 & ~state.w15;
        state.w12 = state.w25 & ~state.w9;
        state.w125 = state.w12 ^ state.w125;
        state.w125 = state.w13 & ~state.w125;
        state.w12 = state.w9 | state.w25;
        state.w12 = state.w89 ^ state.w12;
        state.w133 = state.w12 & state.w15;
        state.w12 = state.w12 & state.w15;
        state.w101 = state.w9 | state.w25;
        state.w101 = state.w56 ^ state.w101;
        state.w140 = state.w15 & ~state.w101;
        state.w45 = state.w9 | state.w45;
        state.w45 = state.w25 ^ state.w45;
        state.w94 = state.w87 & ~state.w9;
        state.w94 = state.w87 ^ state.w94;
        state.w1 = state.w94 & ~state.w25;
        state.w92 = state.w94 & ~state.w132;
        state.w85 = state.w89 & ~state.w9;
        state.w85 = state.w39 ^ state.w85;
        state.w12 = state.w85 ^ state.w12;
        state.w12 = state.w13 & ~state.w12;
        state.w85 = state.w9 | state.w87;
        state.w85 = state.w87 ^ state.w85;
        state.w96 = state.w85 & state.w25;
        state.w85 = state.w85 & state.w25;
        state.w48 = state.w9 | state.w18;
        state.w81 = state.w15 | state.w48;
        state.w81 = state.w101 ^ state.w81;
        state.w125 = state.w81 ^ state.w125;
        state.w133 = state.w48 ^ state.w133;
        state.w133 = state.w13 & ~state.w133;
        state.w18 = state.w9 | state.w18;
        state.w18 = state.w89 ^ state.w18;
        state.w140 = state.w18 ^ state.w140;
        state.w48 = state.w25 & ~state.w9;
        state.w48 = state.w114 ^ state.w48;
        state.w48 = state.w48 & ~state.w15;
        state.w48 = state.w18 ^ state.w48;
        state.w48 = state.w13 & state.w48;
        state.w81 = state.w63 & ~state.w9;
        state.w81 = state.w8 ^ state.w81;
        state.w95 = state.w81 ^ state.w95;
        state.w12 = state.w95 ^ state.w12;
        state.w95 = state.w63 & ~state.w9;
        state.w101 = state.w9 | state.w87;
        state.w101 = state.w25 & ~state.w101;
        state.w101 = state.w132 | state.w101;
        state.w83 = state.w9 | state.w89;
        state.w82 = state.w9 | state.w39;
        state.w82 = state.w56 ^ state.w82;
        state.w82 = state.w15 & ~state.w82;
        state.w82 = state.w83 ^ state.w82;
        state.w48 = state.w82 ^ state.w48;
        // w89 becomes w13 & ((w89 ^ w9) & w15 ^ w82), where w82 = (w9 | w39) ^ w39 reduces to w9 &
        // ~w39.
        state.w89 = state.w89 ^ state.w9;
        state.w89 = state.w89 & state.w15;
        state.w82 = state.w9 | state.w39;
        state.w82 = state.w39 ^ state.w82;
        state.w89 = state.w82 ^ state.w89;
        state.w89 = state.w13 & state.w89;
        state.w83 = state.w82 & ~state.w15;
        state.w83 = state.w18 ^ state.w83;
        state.w133 = state.w83 ^ state.w133;
        state.w63 = state.w63 & ~state.w9;
        state.w63 = state.w56 ^ state.w63;
        state.w56 = state.w15 & ~state.w63;
        state.w56 = state.w45 ^ state.w56;
        state.w45 = state.w9 | state.w8;
        state.w45 = state.w15 & ~state.w45;
        state.w45 = state.w81 ^ state.w45;
        state.w89 = state.w45 ^ state.w89;
        state.w45 = state.w9 | state.w87;
        state.w81 = state.w15 & ~state.w9;
        state.w81 = state.w95 ^ state.w81;
        state.w81 = state.w13 & ~state.w81;
        state.w81 = state.w56 ^ state.w81;
        state.w56 = state.w87 ^ state.w9;
        state.w1 = state.w56 ^ state.w1;
        state.w1 = state.w132 | state.w1;
        state.w39 = state.w39 ^ state.w9;
        state.w39 = state.w39 & state.w15;
        state.w39 = state.w82 ^ state.w39;
        state.w39 = state.w13 & ~state.w39;
        state.w39 = state.w140 ^ state.w39;
        state.w140 = state.w114 ^ state.w9;
        state.w140 = state.w15 & ~state.w140;
        state.w140 = state.w63 ^ state.w140;
        state.w140 = state.w13 & state.w140;
        state.w114 = state.w114 & ~state.w9;
        state.w114 = state.w25 ^ state.w114;
        state.w114 = state.w15 & ~state.w114;
        state.w140 = state.w114 ^ state.w140;
        state.w114 = state.w87 & ~state.w9;
        state.w114 = state.w25 | state.w114;
        state.w114 = state.w56 ^ state.w114;
        state.w114 = state.w132 | state.w114;
        state.w152 = state.w29 ^ state.w152;
        state.w69 = state.w152 ^ state.w69;
        state.w153 = state.w69 ^ state.w153;
        state.w69 = state.w47 & state.w29;
        state.w69 = state.w91 ^ state.w69;
        state.w14 = state.w69 ^ state.w14;
        state.w61 = state.w14 ^ state.w61;
        // w159 is folded with w61 and then masks the block below as x & ~w159 or w159 | x.
        state.w159 = state.w61 ^ state.w159;
        // w61 and w14 both start as w22 & ~w159; w14 then also XORs in w38.
        state.w61 = state.w22 & ~state.w159;
        state.w14 = state.w22 & ~state.w159;
        state.w14 = state.w38 ^ state.w14;
        state.w69 = state.w5 & state.w14;
        state.w91 = state.w129 & ~state.w159;
        state.w91 = state.w5 & state.w91;
        state.w152 = state.w127 & ~state.w159;
        state.w152 = state.w67 ^ state.w152;
        state.w152 = state.w149 & ~state.w152;
        state.w63 = state.w159 | state.w131;
        state.w63 = state.w112 ^ state.w63;
        state.w63 = state.w5 & state.w63;
        state.w82 = state.w131 & ~state.w159;
        state.w82 = state.w112 ^ state.w82;
        state.w95 = state.w131 & ~state.w159;
        state.w95 = state.w22 ^ state.w95;
        state.w95 = state.w5 & state.w95;
        state.w83 = state.w131 & ~state.w159;
        state.w83 = state.w38 ^ state.w83;
        state.w95 = state.w83 ^ state.w95;
        state.w95 = state.w149 & ~state.w95;
        state.w83 = state.w159 | state.w129;
        state.w18 = state.w5 & ~state.w83;
        state.w78 = state.w127 ^ state.w159;
        state.w91 = state.w78 ^ state.w91;
        state.w78 = state.w22 & ~state.w159;
        state.w78 = state.w131 ^ state.w78;
        state.w78 = state.w78 | state.w5;
        state.w78 = state.w82 ^ state.w78;
        state.w80 = state.w97 ^ state.w159;
        state.w80 = state.w5 & state.w80;
        state.w80 = state.w61 ^ state.w80;
        state.w80 = state.w149 & ~state.w80;
        state.w80 = state.w78 ^ state.w80;
        state.w78 = state.w159 | state.w97;
        state.w78 = state.w5 & state.w78;
        state.w78 = state.w14 ^ state.w78;
        state.w152 = state.w78 ^ state.w152;
        state.w78 = state.w131 & ~state.w159;
        state.w78 = state.w97 ^ state.w78;
        state.w78 = state.w5 & ~state.w78;
        state.w127 = state.w127 & ~state.w159;
        state.w127 = state.w22 ^ state.w127;
        // w22 is reassigned only after its earlier value has been read in the masks above.
        state.w22 = state.w159 | state.w131;
        state.w22 = state.w129 ^ state.w22;
        state.w22 = state.w22 | state.w5;
        state.w22 = state.w83 ^ state.w22;
        state.w22 = state.w149 & state.w22;
        state.w22 = state.w91 ^ state.w22;
        state.w22 = state.w119 & ~state.w22;
        state.w38 = state.w159 | state.w38;
        state.w38 = state.w129 ^ state.w38;
        state.w69 = state.w38 ^ state.w69;
        state.w38 = state.w67 ^ state.w159;
        state.w91 = state.w5 & state.w38;
        state.w91 = state.w82 ^ state.w91;
        state.w82 = state.w38 ^ state.w5;
        state.w95 = state.w82 ^ state.w95;
        state.w22 = state.w95 ^ state.w22;
        state.w22 = state.w22 ^ state.w156;
        state.w38 = state.w5 & ~state.w38;
        state.w38 = state.w127 ^ state.w38;
        state.w38 = state.w149 & state.w38;
        state.w38 = state.w67 ^ state.w38;
        state.w38 = state.w119 & ~state.w38;
        state.w67 = state.w131 & ~state.w159;
        state.w67 = state.w131 ^ state.w67;
        state.w78 = state.w67 ^ state.w78;
        state.w78 = state.w149 & ~state.w78;
        state.w78 = state.w69 ^ state.w78;
        state.w38 = state.w78 ^ state.w38;
        // This is the only write to w117, so the earlier ORs with w117 used its incoming value.
        state.w117 = state.w38 ^ state.w117;
        state.w38 = state.w159 | state.w112;
        state.w38 = state.w129 ^ state.w38;
        state.w63 = state.w38 ^ state.w63;
        state.w63 = state.w149 & ~state.w63;
        state.w63 = state.w91 ^ state.w63;
        state.w63 = state.w63 & state.w119;
        state.w63 = state.w80 ^ state.w63;
        // This is the only write to w31; every w31 mask earlier in the call used the incoming
        // value.
        state.w31 = state.w63 ^ state.w31;
        state.w63 = state.w159 | state.w131;
        state.w18 = state.w63 ^ state.w18;
        state.w97 = state.w97 & ~state.w159;
        state.w97 = state.w149 & state.w97;
        state.w97 = state.w18 ^ state.w97;
        state.w97 = state.w119 & state.w97;
        state.w97 = state.w152 ^ state.w97;
        state.w160 = state.w97 ^ state.w160;
        state.w29 = state.w20 & state.w29;
        state.w29 = state.w51 ^ state.w29;
        state.w142 = state.w29 ^ state.w142;
        state.w142 = state.w157 | state.w142;
        state.w142 = state.w153 ^ state.w142;
        // w161 is folded with w142. The last four steps then write w142, w153, w29 and w51, which
        // the next call reads before rewriting them.
        state.w161 = state.w142 ^ state.w161;
        // w153 = (w146 | w161 | w111) ^ w111; w29 = (w146 | w161) ^ w161, which is w146 & ~w161;
        // and w51 = w161 & ~w146.
        state.w142 = state.w161 | state.w111;
        state.w153 = state.w146 | state.w142;
        state.w153 = state.w111 ^ state.w153;
        state.w29 = state.w146 | state.w161;
        state.w29 = state.w161 ^ state.w29;
        state.w51 = state.w161 & ~state.w146;
    }

}
