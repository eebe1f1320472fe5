package unnamed;

/**
 * One step of a bitsliced circuit over the words of a BitsliceState.
 */
interface BitsliceTransform {

    void transform(byte[] input, byte[] output);
}
