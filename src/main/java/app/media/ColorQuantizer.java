package app.media;

/**
 * Quantize Image. See comment for algorithm details.
 */
class ColorQuantizer {

    protected int pixelLength;

    protected int samplingFactor;
    protected byte[] pixels;
    /**
     * Each neuron is {b, g, r, index}. Colours are scaled by 1 << netbiasshift while learning; the
     * fourth slot is set by unbiasNetwork.
     */
    protected int[][] network;  /* BGRc */
    /**
     * segmentTable[g] is a start index near neurons with green g, valid only after sortByGreen.
     */
    protected int[] segmentTable = new int[256];    /* lookup table for findClosestIndex */
    protected int[] bias = new int[256];
    protected int[] frequency = new int[256];
    protected int[] radiusTable = new int[32];
    protected int decayRate;

    /* NeuQuant Neural-Net Quantization algorithm
     * <p>
     * Kohonen neural networks for optimal color quantization where networks
     * learn in such a way that initial data points migrate towards areas of
     * higher density. The neuron that is closest to the data point is
     * fine-tuned to get closer to the data point. <p>
     * The winning neuron and its neighbours have their colour values altered,
     * with the degree of fine-tuning (the learning factor) reduced over time.  <p>
     * Adjustments become smaller and smaller and toward the end of the learning
     * phase only the winning neuron is adjusted and even this only slightly.
     * The result is an associative net in which the winning nodes for similar
     * input data lie adjacent to each other. <p>
     * The end result is that the averaging of input data is reflected in the
     * weight vectors of the winning neurons.  <p>
     * As an example of single-dimension data clustering, consider the 256
     * grey-scales. Set up a 1-dimensional lattice of say 16 neurons (the output
     * nodes) and input the 256 grey scales. Randomly tag the neurons with
     * values from the grey-scales. At the end of the learning phase, each
     * neuron will be tuned to one of the grey-scales in the input data, but
     * more importantly, the neuron number will represent that grey-scale.
     * (e.g. neuron number 10 might end up tuned to grey-scale value 41). If you
     * input a grey-scale of value 41 then the winner will be neuron number 10.
     * With a large number of neurons, grey-scale input values will be mapped to
     * similarly valued neurons; in the multi-dimensional case this elegantly
     * solves clustering problems. <p>
     * <p>
     * The end result of this implementation is a color table (typically 256
     * colors).
     *
     * @param pixels         image data in RGB order
     * @param len            image data length
     * @param sample         sampling factor
     */
    public ColorQuantizer(byte[] pixels, int len, int sample) {
        // pixels holds 3 bytes per pixel and len is their byte count. learn reads in steps of 3,
        // so len should be a multiple of 3.
        this.pixels = pixels;
        pixelLength = len;
        samplingFactor = sample;
        /*
         * Setup network nodes Initialize network in range (0,0,0) to (255,255,255)
         * and set parameters.
         */
        network = new int[256][];
        for (int i = 0; i < 256; i++) {
            this.network[i] = new int[4];
            int[] p = this.network[i];
            // Spreads the 256 neurons along the grey diagonal. Neuron 128 starts at (128 << 12) /
            // 256 = 2048, which is 128 once unbiased.
            p[0] = p[1] = p[2] = (i << (netbiasshift + 8)) / 256;
            this.frequency[i] = 256;
            this.bias[i] = 0;
        }
    }

    /**
     * Pulls the neurons within radius on both sides of initialI toward (b, g, r). Weights come
     * from radiusTable and fall off with distance.
     */
    protected void alterNeighbours(int radius, int initialI, int b, int g,
                                   int r) {
        int lower = initialI - radius;
        // The bounds are exclusive, so -1 and 256 let the walk reach indices 0 and 255.
        if (lower < -1)
            lower = -1;
        int upper = initialI + radius;
        if (upper > 256)
            upper = 256;
        int j = initialI + 1;
        int k = initialI - 1;
        int m = 1;
        while ((j < upper) || (k > lower)) {
            int rad = this.radiusTable[m++];
            if (j < upper) {
                int[] p;
                p = this.network[j++];
                try {
                    // radiusTable entries are alpha times up to radbias, so this division scales
                    // the full step to the ratio alpha/initialAlpha times rad/radbias.
                    p[0] -= (rad * (p[0] - b)) / biasOfNeuron;
                    p[1] -= (rad * (p[1] - g)) / biasOfNeuron;
                    p[2] -= (rad * (p[2] - r)) / biasOfNeuron;
                } catch (Exception e) {
                }
            }
            if (k > lower) {
                int[] p;
                p = this.network[k--];
                try {
                    p[0] -= (rad * (p[0] - b)) / biasOfNeuron;
                    p[1] -= (rad * (p[1] - g)) / biasOfNeuron;
                    p[2] -= (rad * (p[2] - r)) / biasOfNeuron;
                } catch (Exception e) {
                }
            }
        }
    }

    /* Move neuron i towards biased (b,g,r) by factor alpha */
    protected void alterSingle(int alpha, int i, int b, int g, int r) {
        /* alter hit neuron */
        int[] n = this.network[i];
        // At alpha equal to initialAlpha (1024), the neuron moves all the way to the sample.
        n[0] -= (alpha * (n[0] - b)) / initialAlpha;
        n[1] -= (alpha * (n[1] - g)) / initialAlpha;
        n[2] -= (alpha * (n[2] - r)) / initialAlpha;
    }

    /**
     * Valid only after unbiasNetwork: uses slot 3 as the original colour number and writes 256
     * triples in that order.
     */
    public byte[] buildColormap() {
        byte[] colormap = new byte[maxNetworkColors * 3];
        int[] index = new int[maxNetworkColors];
        for (int i = 0; i < maxNetworkColors; i++)
            index[this.network[i][3]] = i;
        int k = 0;
        for (int i = 0; i < maxNetworkColors; i++) {
            int j = index[i];
            colormap[k++] = (byte) (this.network[j][0]);
            colormap[k++] = (byte) (this.network[j][1]);
            colormap[k++] = (byte) (this.network[j][2]);
        }
        return colormap;
    }

    /* Search for biased BGR values */
    protected int selectWinner(int b, int g, int r) {
        // Returns the neuron nearest in Manhattan distance after bias. The unbiased best neuron
        // gets the frequency and bias update.
        int n, dist, biasDist, betaFreq;
        int bestpos = -1;
        int bestbiaspos = bestpos;
        // Largest int, so any real distance wins.
        int bestd = ~(1 << 31);
        int bestbiasd = bestd;
        int[] p;

        for (int i = 0; i < maxNetworkColors; i++) {
            p = this.network[i];
            n = p[0] - b;
            if (n < 0)
                n = -n;
            dist = n;
            n = p[1] - g;
            if (n < 0)
                n = -n;
            dist += n;
            n = p[2] - r;
            if (n < 0)
                n = -n;
            dist += n;
            if (dist < bestd) {
                bestd = dist;
                bestpos = i;
            }
            // bias is scaled by 1 << 16 and dist by 1 << 4, so the shift of 12 brings bias into
            // distance units. Frequently winning neurons grow a negative bias and lose ground to
            // others.
            biasDist = dist - ((this.bias[i]) >> (intbiasshift - netbiasshift));
            if (biasDist < bestbiasd) {
                bestbiasd = biasDist;
                bestbiaspos = i;
            }
            /* biased freq decrease */
            betaFreq = (this.frequency[i] >> betashift);
            // Each call decays every frequency by 1/1024 and raises every bias to match.
            this.frequency[i] -= betaFreq;
            this.bias[i] += (betaFreq << gammashift);
        }
        this.frequency[bestpos] += beta;
        this.bias[bestpos] -= betagamma;
        return (bestbiaspos);
    }

    /**
     * Selection sort on green, whole entries swapped. Also fills segmentTable with each green
     * value's midpoint index.
     */
    public void sortByGreen() {
        int previouscol = 0;
        int startpos = 0;
        int[] p;
        int[] q;

        for (int i = 0; i < maxNetworkColors; i++) {
            int smallpos = i;
            p = this.network[i];
            int smallval = p[1];
            /* index on g */
            /* find smallest in i..netsize-1 */
            for (int j = i + 1; j < maxNetworkColors; j++) {
                q = this.network[j];
                if (q[1] < smallval) {
                    smallpos = j;
                    smallval = q[1];
                }
            }
            /* swap p (i) and q (smallpos) entries */
            if (i != smallpos) {
                q = this.network[smallpos];
                int j = q[0];
                q[0] = p[0];
                p[0] = j;
                j = q[1];
                q[1] = p[1];
                p[1] = j;
                j = q[2];
                q[2] = p[2];
                p[2] = j;
                j = q[3];
                q[3] = p[3];
                p[3] = j;
            }
            /* smallval entry is now in position i */
            if (smallval != previouscol) {
                // The start of the previous green run is the midpoint of its index range; the
                // skipped greens point at i.
                this.segmentTable[previouscol] = (startpos + i) >> 1;
                for (int j = previouscol + 1; j < smallval; j++)
                    this.segmentTable[j] = i;
                previouscol = smallval;
                startpos = i;
            }
        }
        // The last run ends at 255; greens above it map to the last neuron.
        this.segmentTable[previouscol] = (startpos + maxNetworkColors - 1) >> 1;
        for (int j = previouscol + 1; j < 256; j++)
            this.segmentTable[j] = maxNetworkColors - 1;
    }

    /**
     * Trains the network on samplepixels samples spread across the image, shrinking alpha and
     * radius 100 times over the run.
     */
    public void learn() {
        int i;
        int j;
        int b;
        int g;
        int r;
        int radius;
        int rad;
        int alpha;
        int step;
        int delta;
        int samplepixels;
        byte[] p;
        int pix;
        int lim;

        // Small images are sampled pixel by pixel.
        if (this.pixelLength < minpicturebytes)
            this.samplingFactor = 1;
        // Sparser sampling gives a larger decay divisor, so alpha falls more slowly. For example,
        // sample 10 gives 30 + 3 = 33.
        this.decayRate = 30 + (this.samplingFactor - 1) / 3;
        p = this.pixels;
        pix = 0;
        lim = this.pixelLength;
        samplepixels = this.pixelLength / (3 * this.samplingFactor);
        // With fewer than 100 samples this is 0; it is forced to 1 below.
        delta = samplepixels / ncycles;
        alpha = initialAlpha;
        radius = initradiusbias;

        // Starts at 32 neurons: initradiusbias is 32 << 6.
        rad = radius >> radiusbiasshift;
        for (i = 0; i < rad; i++)
            this.radiusTable[i] =
                    alpha * (((rad * rad - i * i) * radbias) / (rad * rad));

        // A step of 3 times a prime that does not divide the length makes the wrapping walk visit
        // scattered pixels instead of a short cycle.
        if (this.pixelLength < minpicturebytes)
            step = 3;
        else if ((this.pixelLength % prime1) != 0)
            step = 3 * prime1;
        else {
            if ((this.pixelLength % prime2) != 0)
                step = 3 * prime2;
            else {
                if ((this.pixelLength % prime3) != 0)
                    step = 3 * prime3;
                else
                    step = 3 * prime4;
            }
        }

        i = 0;
        while (i < samplepixels) {
            b = (p[pix] & 0xff) << netbiasshift;
            g = (p[pix + 1] & 0xff) << netbiasshift;
            r = (p[pix + 2] & 0xff) << netbiasshift;
            j = selectWinner(b, g, r);

            alterSingle(alpha, j, b, g, r);
            if (rad != 0)
                alterNeighbours(rad, j, b, g, r); /* alter neighbours */

            pix += step;
            // Wraps modulo the length, keeping pix on a pixel boundary when the length is a
            // multiple of 3.
            if (pix >= lim)
                pix -= this.pixelLength;

            i++;
            if (delta == 0)
                delta = 1;
            if (i % delta == 0) {
                alpha -= alpha / this.decayRate;
                radius -= radius / radiusdecay;
                rad = radius >> radiusbiasshift;
                // A radius of 1 would only touch the winner, which alterSingle already moves.
                if (rad <= 1)
                    rad = 0;
                for (j = 0; j < rad; j++)
                    this.radiusTable[j] =
                            alpha * (((rad * rad - j * j) * radbias) / (rad * rad));
            }
        }
    }

    /**
     * Valid after quantize. Searches outward from segmentTable[g], stopping on each side once the
     * green gap alone reaches the best distance. Returns the palette index, or -1 if none is
     * closer than 1000.
     */
    public int findClosestIndex(int b, int g,
                                   int r) {
        int a;
        int dist, d, bestIndex = -1;
        int bestD = 1000; /* biggest possible dist is 256*3 */
        int[] p;
        int i = this.segmentTable[g]; /* index on g */
        int j = i - 1; /* start at segmentTable[g] and work outwards */

        while ((i < maxNetworkColors) || (j >= 0)) {
            if (i < maxNetworkColors) {
                p = this.network[i];
                dist = p[1] - g; /* inx key */
                if (dist >= bestD)
                    i = maxNetworkColors; /* stop iter */
                else {
                    i++;
                    if (dist < 0)
                        dist = -dist;
                    a = p[0] - b;
                    if (a < 0)
                        a = -a;
                    dist += a;
                    if (dist < bestD) {
                        a = p[2] - r;
                        if (a < 0)
                            a = -a;
                        dist += a;
                        if (dist < bestD) {
                            bestD = dist;
                            bestIndex = p[3];
                        }
                    }
                }
            }
            if (j >= 0) {
                p = this.network[j];
                dist = g - p[1]; /* inx key - reverse dif */
                if (dist >= bestD)
                    j = -1; /* stop iter */
                else {
                    j--;
                    if (dist < 0)
                        dist = -dist;
                    a = p[0] - b;
                    if (a < 0)
                        a = -a;
                    dist += a;
                    if (dist < bestD) {
                        a = p[2] - r;
                        if (a < 0)
                            a = -a;
                        dist += a;
                        if (dist < bestD) {
                            bestD = dist;
                            bestIndex = p[3];
                        }
                    }
                }
            }
        }
        return (bestIndex);
    }

    /**
     * The order matters: unbiasNetwork records indices that sortByGreen then moves along with each
     * colour.
     */
    public byte[] quantize() {
        /* Start NeuQuant Algorithm. */
        learn();
        unbiasNetwork(); /* Unbias network to give byte values 0..255 */
        sortByGreen(); /* Sort colormap by green values */
        return buildColormap(); /* Output colormap */
    }

    public void unbiasNetwork() {
        for (int i = 0; i < maxNetworkColors; i++) {
            this.network[i][0] >>= netbiasshift;
            this.network[i][1] >>= netbiasshift;
            this.network[i][2] >>= netbiasshift;
            this.network[i][3] = i; /* record color no */
        }
    }

    /* Default for number of colors used */
    protected static final int maxNetworkColors = 256;

    /* Bias for colour values */
    protected static final int netbiasshift = 4;

    /* number of learning cycles */
    protected static final int ncycles = 100;

    /* bias for fractions */
    protected static final int intbiasshift = 16;

    protected static final int intbias = (1 << intbiasshift);

    protected static final int gammashift = 10; /* gamma = 1024 */

    protected static final int betashift = 10;

    /**
     * Equals 64, which is 1/1024 in intbias units.
     */
    protected static final int beta = (intbias >> betashift); /* beta = 1/1024 */

    /**
     * Equals 65536. It cancels the bias added to the winner at the same time as its frequency
     * rises by beta.
     */
    protected static final int betagamma =
            (intbias << (gammashift - betashift));

    /* defs for decreasing radius factor */
    protected static final int initradius = (maxNetworkColors >> 3);/* for 256 colors, radius starts at 32 */

    protected static final int radiusbiasshift = 6;

    protected static final int initradiusbias = (initradius << radiusbiasshift);

    protected static final int radiusdecay = 30; /* factor of 1/30 each cycle */

    /* defs for decreasing alpha factor */
    protected static final int alphabiasshift = 10; /* alpha starts at 1 */

    protected static final int initialAlpha = (1 << alphabiasshift);

    protected static final int radbiasshift = 8;

    protected static final int radbias = (1 << radbiasshift);

    /**
     * Equals 1 << 18, the scale of radiusTable entries at full alpha times radbias.
     */
    protected static final int biasOfNeuron = (1 << (alphabiasshift + radbiasshift));

    /**
     * Below this size (503 pixels) every pixel is sampled with step 3.
     */
    protected static final int minpicturebytes = (3 * 503);

    /*四个接近500的素数 */
    protected static final int prime1 = 499;
    protected static final int prime2 = 491;
    protected static final int prime3 = 487;
    protected static final int prime4 = 503;
}
