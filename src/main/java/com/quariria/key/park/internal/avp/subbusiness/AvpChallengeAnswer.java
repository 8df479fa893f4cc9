package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.park.internal.rpa.challenge.RpaChallengeAnswer;

/**
 * Answers the car's valet parking challenge as remote parking's is answered: the request id and
 * the random's first two bytes go back with the answer code 0.
 */
public class AvpChallengeAnswer {
    private final RpaChallengeAnswer challengeAnswer;

    public AvpChallengeAnswer(String vin) {
        challengeAnswer = new RpaChallengeAnswer(vin);
    }

    public void answer(int requestId, int rspPublicKeyFlag, byte[] randomNumber) {
        if (randomNumber == null || randomNumber.length < 2) {
            return;
        }
        challengeAnswer.answer(1, 1, new byte[]{(byte) requestId, randomNumber[0], randomNumber[1]});
    }
}
