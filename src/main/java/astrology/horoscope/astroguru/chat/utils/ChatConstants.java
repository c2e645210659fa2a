/*
 * Holds fixed chat content: a list of option numbers, and a map from language code to a parsed
 * JSON object that describes suggested activities. initMapEn parses one large English JSON literal
 * and stores it under "en", so responseMap stays empty until initMapEn is called. Each top-level
 * key of that JSON is an option number written as a string. Its value carries an opening sentence
 * and a list of options, each with a name, description, link identifiers, a drawable name and a
 * numeric id. Parse failures are caught and printed, and the map is left as it was.
 */
package astrology.horoscope.astroguru.chat.utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only static members, so every caller shares the same list and the same map, and no instance
 * state exists to keep in step.
 */
public class ChatConstants {

    /**
     * Option numbers handled as media options. The English JSON keys its groups by the decimal
     * string form of such a number, e.g. 330 is looked up as "330", so an Integer taken from this
     * list must go through String.valueOf before it queries the parsed object. Arrays.asList gives
     * a fixed-size list: add or remove throws UnsupportedOperationException, and final only pins
     * the reference. contains autoboxes its argument, so MEDIA_OPTIONS.contains(330) is true.
     */
    public static final List<Integer> MEDIA_OPTIONS = Arrays.asList(330, 332, 325, 320,315,350,360,334);


    /**
     * Language code to parsed content, public, mutable and static. It starts empty, so get("en")
     * returns null until initMapEn has run to completion. This class writes only the "en" key, and
     * any other code returns null from get. Each language maps to a single JSONObject instance
     * that all readers share, so a change one caller makes to it is seen by every later reader.
     */
    public static Map<String, JSONObject> responseMap = new HashMap<>();
    
    /**
     * Parses the English content and stores it under "en". It takes no arguments and returns
     * nothing, so a caller can only check success by looking up the key afterwards. A second call
     * parses the literal again and replaces the stored object with a fresh instance, which drops
     * any changes made to the earlier one.
     */
    public static void initMapEn(){
        // The try covers both the parse and the put, so when the parse fails the put is skipped.
        try {
     
            // The Java literal forms one JSON object. Its \n escapes place real newlines between
            // tokens, and the parser reads them as whitespace. The keys are "330", "332", "315",
            // "325", "320", "360" and "334". Each value has initialString, a sentence shown before
            // the choices, and optionsList, an array of entries with name, description, links,
            // drawable and optionId. Descriptions contain "####" between passages and keep it
            // after parsing. Ids rise within each group from a base: 330 starts at 10000, 332 at
            // 10010, 315 at 10020, 325 at 10030, 320 at 10040, 360 at 10050 and 334 at 10060.
            JSONObject jsonEn = new JSONObject("{\n" +
                    " \"330\": {\n" +
                    " \"initialString\": \"Here are a few types of mindfulness practices that will help you relax and find focus\",\n" +
                    " \"optionsList\": [\n" +
                    " {\n" +
                    " \"name\": \"Mindful Breathing\",\n" +
                    " \"description\": \"Exercising mindfull breathing helps you lower stress and concentrate better, by focussing entirely on your breath.####Here is a quick guided meditation that will help you relax.\",\n" +
                    " \"links\": [\n" +
                    " \"I-SFdhVwrVA\",\n" +
                    " \"YFSc7Ck0Ao0\",\n" +
                    " \"EnrNtaMskik\",\n" +
                    " \"nmFUDkj1Aq0\"\n" +
                    " ],\n" +
                    " \"drawable\": \"breathing\",\n" +
                    " \"optionId\": 10000\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Mindful Listening\",\n" +
                    " \"description\": \"This mindful listening meditation guides you in using the power of mindfulness to tune into your breath and the sounds around you.####This is a gentle reminder to become aware of your breathing, connects me to a quiet peaceful place deep within myself.####Listen mindfully for a calm mind.\",\n" +
                    " \"links\": [\n" +
                    " \"RAGO_rjP0AU\",\n" +
                    " \"qCMbAJ8YXqA\",\n" +
                    " \"VFFQh3nj0KY\"\n" +
                    " ],\n" +
                    " \"drawable\": \"listening\",\n" +
                    " \"optionId\": 10001\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Isha Kriya\",\n" +
                    " \"description\": \"Rooted In the timeless wisdom of yogic sciences, Isha Kriya is a simple yet powerful process which brings health, dynamism, peace and wellbeing.####Isha means the source of creation and Kriya means internal action.####It is a powerful tool to cope with the hectic pace of modern life.\",\n" +
                    " \"links\": [\n" +
                    " \"EwQkfoKxRvo\"\n" +
                    " ],\n" +
                    " \"drawable\": \"isha_kriya\",\n" +
                    " \"optionId\": 10002\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Breathing Space\",\n" +
                    " \"description\": \"This mediation helps you relax your body, quiet the mind and focus on the present with moments of mindfulness.####Here is a quick guided meditation that will help you relax.\",\n" +
                    " \"links\": [\n" +
                    " \"8oWmGJc8NWI\",\n" +
                    " \"KwPZgprel40\",\n" +
                    " \"VFFQh3nj0KY\"\n" +
                    " ],\n" +
                    " \"drawable\": \"breathingspace\",\n" +
                    " \"optionId\": 10003\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Pranayama\",\n" +
                    " \"description\": \"Pranayama or Alternate Breathing is conscious breathwork.####There are a variety of Pranayama breathing techniques, and all serve to hyperoxygenate the body and recharge you both physically and mentally. Mindfulness meditation is an awareness technique to cultivate presence.####Together, these two practices can create a calm and peaceful mind.####Pranayama is great for concentration, cleansing, relieving anxiety and also a fantastic headache cure!\",\n" +
                    " \"links\": [\n" +
                    " \"Dcxjs6IlNmY\",\n" +
                    " \"VaExzdCj3rk\",\n" +
                    " \"817fiBUDChg\",\n" +
                    " \"8VwufJrUhic\"\n" +
                    " ],\n" +
                    " \"drawable\": \"pranayam\",\n" +
                    " \"optionId\": 10004\n" +
                    " }\n" +
                    " ]\n" +
                    " },\n" +
                    " \"332\": {\n" +
                    " \"initialString\": \"Here are some guided meditations that will help you relax and find focus.\",\n" +
                    " \"optionsList\": [\n" +
                    " {\n" +
                    " \"name\": \"Compassionate Body Scan\",\n" +
                    " \"description\": \"One of the most accessible meditation technique is the body scan meditation.####By mentally scanning yourself from head to toe — many people imagine a laser copier scanning the length of their body — you are bringing awareness to every single part of your body, noticing any aches, pains, tension, or general discomfort.####Staying present with and breathing into these sensations can help bring relief to our minds and bodies by evolving our relationship to pain, aches, and discomfort.\",\n" +
                    " \"links\": [\n" +
                    " \"YPcSQyBftCU\",\n" +
                    " \"T0nuKBVQS7M\"\n" +
                    " ],\n" +
                    " \"drawable\": \"bodyscan\",\n" +
                    " \"optionId\": 10010\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Mountain meditation\",\n" +
                    " \"description\": \"Mountain meditation encourages us to seek inner stability and peace, even in the face of unpredictable change and chaos.####A mountain is completely natural and at ease with itself, however strong the winds that batter it, however thick the dark clouds that swirl around its peak.####So like a mountain, let your mind be steady, knowing that all things pass.\",\n" +
                    " \"links\": [\n" +
                    " \"QMCIR-e9D5Q\",\n" +
                    " \"3Kg-Z8RIiAI\",\n" +
                    " \"k5hewnBOP9I\"\n" +
                    " ],\n" +
                    " \"drawable\": \"mountainmeditation\",\n" +
                    " \"optionId\": 10011\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Chakra meditation\",\n" +
                    " \"description\": \"This meditation technique is aimed at keeping the body’s core chakras — centers of energy — open, aligned, and fluid.####It helps you relax your body, quiet the mind and focus on the present with moments of mindfulness.\",\n" +
                    " \"links\": [\n" +
                    " \"8oWmGJc8NWI\",\n" +
                    " \"KwPZgprel40\",\n" +
                    " \"VFFQh3nj0KY\"\n" +
                    " ],\n" +
                    " \"drawable\": \"chakrameditation\",\n" +
                    " \"optionId\": 10012\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Vipassana Meditation\",\n" +
                    " \"description\": \"This meditation invites you to use your concentration to intensely examine certain aspects of your existence with the intention of eventual transformation.####Vipassana pushes us to find insight into the true nature of reality, via contemplation of several key areas of human existence: suffering, unsatisfactoriness, impermanence, non-self, and emptiness.\",\n" +
                    " \"links\": [\n" +
                    " \"CfNhzZsRwfU\",\n" +
                    " \"BqC3E3odGWc\",\n" +
                    " \"Z7oYJZg9nOA\"\n" +
                    " ],\n" +
                    " \"drawable\": \"vipassana\",\n" +
                    " \"optionId\": 10013\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Mantra Meditation\",\n" +
                    " \"description\": \"This technique is similar to focused attention meditation, although instead of focusing on the breath to quiet the mind, you focus on a mantra (which could be a syllable, word, or phrase).####The idea here is that the subtle vibrations associated with the repeated mantra can encourage positive change — maybe a boost in self-confidence or increased compassion for others — and help you enter an even deeper state of meditation.\",\n" +
                    " \"links\": [\n" +
                    " \"ZMmhNJl3aak\",\n" +
                    " \"vbVh43mTHF4\",\n" +
                    " \"4joJaSlWTGE\"\n" +
                    " ],\n" +
                    " \"drawable\": \"mantra\",\n" +
                    " \"optionId\": 10014\n" +
                    " }\n" +
                    " ]\n" +
                    " },\n" +
                    " \"315\": {\n" +
                    " \"initialString\": \"Practicing yoga helps provide a foundation and tools to building good habits, such as discipline, self-inquiry, and nonattachment.Yoga offers the space to slow your mind down and restore a sense of balance. Here are a few yoga workouts which will help you improve your health and provide relaxation.\",\n" +
                    " \"optionsList\": [\n" +
                    " {\n" +
                    " \"name\": \"Strength & Improved Posture Yoga\",\n" +
                    " \"description\": \"Work and tone your entire body with strengthening yoga poses like Chair Pose, Warrior I Pose and Extended Side Angle Pose.\",\n" +
                    " \"links\": [\n" +
                    " \"-zfSN5FAaAU\"\n" +
                    " ],\n" +
                    " \"drawable\": \"posture\",\n" +
                    " \"optionId\": 10020\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Weight Loss & Endurance Yoga\",\n" +
                    " \"description\": \"This no gym yoga workout program focuses on yoga exercises that help with weight management.####This light yoga workout routine can be done at home.\",\n" +
                    " \"links\": [\n" +
                    " \"F5Ow6OdLYHE\"\n" +
                    " ],\n" +
                    " \"drawable\": \"weightloss\",\n" +
                    " \"optionId\": 10021\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Core & Upper Body Strength Yoga\",\n" +
                    " \"description\": \"This 20-minute yoga strength training routine will strengthen your upper body, the core and help release stress in the hip region.\",\n" +
                    " \"links\": [\n" +
                    " \"i3yH_kwBfus\"\n" +
                    " ],\n" +
                    " \"drawable\": \"upperbody\",\n" +
                    " \"optionId\": 10022\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Full Body Strength Yoga\",\n" +
                    " \"description\": \"This 20-minute yoga workout routine will help in strengthening your upper body, lower body, core and back and help in increasing awareness of body and breath.####This no equipment yoga workout for beginners can be done at the comfort of your home.\",\n" +
                    " \"links\": [\n" +
                    " \"zLbkKQ8PVnk\"\n" +
                    " ],\n" +
                    " \"drawable\": \"fullbody\",\n" +
                    " \"optionId\": 10023\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Core Strength Yoga\",\n" +
                    " \"description\": \"5 poses to turbocharge your core strength and improve your practice!\",\n" +
                    " \"links\": [\n" +
                    " \"Pz-hFeJy-eM\"\n" +
                    " ],\n" +
                    " \"drawable\": \"corestrength\",\n" +
                    " \"optionId\": 10024\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Yoga for Bedtime\",\n" +
                    " \"description\": \"This gentle practice is a great remedy to anyone feeling stress, anxiety or tension in the mind or body.####Use this relaxation practice to decompress, prepare for a good nights rest or simply use this yoga sequence any time of day to remedy imbalance.####Put on something comfy for this session.\",\n" +
                    " \"links\": [\n" +
                    " \"v7SN-d4qXx0\"\n" +
                    " ],\n" +
                    " \"drawable\": \"bedtime\",\n" +
                    " \"optionId\": 10025\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Morning Yoga Full Body Stretch\",\n" +
                    " \"description\": \"Stretch out stiff, tired and achy muscles with this 10 minute morning yoga full body stretch for beginners.\",\n" +
                    " \"links\": [\n" +
                    " \"4pKly2JojMw\"\n" +
                    " ],\n" +
                    " \"drawable\": \"morning\",\n" +
                    " \"optionId\": 10026\n" +
                    " }\n" +
                    " ]\n" +
                    " },\n" +
                    " \"325\": {\n" +
                    " \"initialString\": \"Alrighty! Try one of these exercises and get moving....\",\n" +
                    " \"optionsList\": [\n" +
                    " {\n" +
                    " \"name\": \"High Knee Pulls\",\n" +
                    " \"description\": \"This warm up helps in all parts of the body to be stretched to workout and also can be used for a normal workout by increasing the speed or doing 3 high knee pull ups then on the fourth keeping the knee up for a couple of seconds and continuing.\",\n" +
                    " \"links\": [\n" +
                    " \"oDdkytliOqE\"\n" +
                    " ],\n" +
                    " \"drawable\": \"kneepulls\",\n" +
                    " \"optionId\": 10030\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Slow Rocking Butt Kickers\",\n" +
                    " \"description\": \"This exercise is where you relax the arms and crisscrossing your legs one at a time making sure it hits the back of your butt as this will mean you get a full stretch on the legs.\",\n" +
                    " \"links\": [\n" +
                    " \"oMW59TKZvaI\"\n" +
                    " ],\n" +
                    " \"drawable\": \"buttkick\",\n" +
                    " \"optionId\": 10031\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Jogging in place\",\n" +
                    " \"description\": \"Jogging in place can be an effective way to burn calories, helping you to lose weight.####It's easier to do than jogging outside or on a treadmill, and the fact that you can do it inside — away from the heat in summer and the cold in winter — can help you stick to this as an exercise routine.\",\n" +
                    " \"links\": [\n" +
                    " \"U-eCBv2Ysh8\"\n" +
                    " ],\n" +
                    " \"drawable\": \"lightjogging\",\n" +
                    " \"optionId\": 10032\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Jumping Jacks\",\n" +
                    " \"description\": \"Begin by standing with your legs straight and your arms to your sides.####Jump up and spread your feet beyond hip-width apart while bringing your arms above your head, nearly touching.####Jump again, lowering your arms and bringing your legs together. Return to your starting position.\",\n" +
                    " \"links\": [\n" +
                    " \"c4DAnQ6DtF8\"\n" +
                    " ],\n" +
                    " \"drawable\": \"jumpingjack\",\n" +
                    " \"optionId\": 10033\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Cross Toe Touch\",\n" +
                    " \"description\": \"Standing Cross Toe Touches is a functional standing abs exercise targeting the obliques.####This compound bodyweight ab exercise helps to build the stronger link between upper and lower body.####It also aids in developing a mind muscle connection.####Perform slow and controlled movements to put more abdominal muscles to work and avoid injury.\",\n" +
                    " \"links\": [\n" +
                    " \"UV8HKZoxMRE\"\n" +
                    " ],\n" +
                    " \"drawable\": \"crosstoe\",\n" +
                    " \"optionId\": 10034\n" +
                    " }\n" +
                    " ]\n" +
                    " },\n" +
                    " \"320\": {\n" +
                    " \"initialString\": \"Here are some inspirational speeches that help motivate you and help you chase your dreams.\",\n" +
                    " \"optionsList\": [\n" +
                    " {\n" +
                    " \"name\": \"No Excuses\",\n" +
                    " \"description\": \"Every pro was once a beginner. Get up and running with this motivational video to kickstart your day!\",\n" +
                    " \"links\": [\n" +
                    " \"wnHW6o8WMas\"\n" +
                    " ],\n" +
                    " \"drawable\": \"noexcuses\",\n" +
                    " \"optionId\": 10040\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"The Real You\",\n" +
                    " \"description\": \"Jim Carrey and Alan Watts inspiring thoughts on the importance of subconscious mind power and how to work alongside the universe to achieve your goals in life.\",\n" +
                    " \"links\": [\n" +
                    " \"YG7Bgxn2Ysw\"\n" +
                    " ],\n" +
                    " \"drawable\": \"realyou\",\n" +
                    " \"optionId\": 10041\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Overcoming Fear & Doubt\",\n" +
                    " \"description\": \"Will Smith's life advice will change your future!####Listen to how you can overcome fear, doubt and people not believing in you.\",\n" +
                    " \"links\": [\n" +
                    " \"jUzxY3rgbkI\"\n" +
                    " ],\n" +
                    " \"drawable\": \"overcomingfear\",\n" +
                    " \"optionId\": 10042\n" +
                    "},\n" +
                    " {\n" +
                    " \"name\": \"Free the World\",\n" +
                    " \"description\": \"Here is one of the most inspirational speeches in recorded history given by the silent comedian Charlie Chaplin, from the movie The Great Dictator\",\n" +
                    " \"links\": [\n" +
                    " \"J7GY1Xg6X20\"\n" +
                    " ],\n" +
                    " \"drawable\": \"hope\",\n" +
                    " \"optionId\": 10043\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Dream Big\",\n" +
                    " \"description\": \"Here is Denzel Washington's motivational speech 2019.\",\n" +
                    " \"links\": [\n" +
                    " \"tbnzAVRZ9Xc\"\n" +
                    " ],\n" +
                    " \"drawable\": \"dreambig\",\n" +
                    " \"optionId\": 10044\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Self Discipline\",\n" +
                    " \"description\": \"You cannot win the war against the world, if you can’t win the war against your own mind- Will Smith\",\n" +
                    " \"links\": [\n" +
                    " \"ft_DXwgUXB0\"\n" +
                    " ],\n" +
                    " \"drawable\": \"discipline\",\n" +
                    " \"optionId\": 10045\n" +
                    " }\n" +
                    " ]\n" +
                    " },\n" +
                    " \"360\": {\n" +
                    " \"initialString\": \"Here are some ways to give you a burst of positive energy.\",\n" +
                    " \"optionsList\": [\n" +
                    " {\n" +
                    " \"name\": \"Halo of Love\",\n" +
                    " \"description\": \"Here's a simple technique to feel and share positivity.####Clear your mind and think of someone you love deeply.####Try and imagine sending them a beam of affection. Imagine it creating a protective shield around them.####Focus on this for a minute and allow the feeling to sink in.\",\n" +
                    " \"links\": [\n" +
                    " ],\n" +
                    " \"drawable\": \"halo\",\n" +
                    " \"optionId\": 10050\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Connect with Nature\",\n" +
                    " \"description\": \"Try walking barefoot in the grass for 10 minutes. If that's not possible, go for a walk in green spaces: a park, or a tree lined street.####If you can't go outside, open your windows and allow sunlight and air to flow through your home. Spend some time observing what's happening around you and look at any greenery nearby.\",\n" +
                    " \"links\": [\n" +
                    " ],\n" +
                    " \"drawable\": \"nature\",\n" +
                    " \"optionId\": 10052\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Music Mode\",\n" +
                    " \"description\": \"'After silence, that which comes nearest to expressing the inexpressible is music.' - Aldous Huxley.####Listening to songs that are associated with positive vibes can help us relive those vibes.####Play any song you remember that is associated with a good memory or a positive vibe. Tune in to the song, sing with it...move with it..\",\n" +
                    " \"links\": [\n" +
                    " ],\n" +
                    " \"drawable\": \"musicmode\",\n" +
                    " \"optionId\": 10053\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Mirror Technique\",\n" +
                    " \"description\": \"Stand in front of a mirror. Look at yourself and start saying what you like about yourself.####Give yourself confidence, praise yourself and tell yourself how great you are. Doing this can really start to change your mindset and help you with your confidence.####You will start to feel much more positive and optimistic about yourself and your life.\",\n" +
                    " \"links\": [\n" +
                    " ],\n" +
                    " \"drawable\": \"mirror\",\n" +
                    " \"optionId\": 10054\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Hugs\",\n" +
                    " \"description\": \"Hug someone nearby you know. Hugs can instantly boost oxytocin levels, which heals feelings of loneliness and stress.\",\n" +
                    " \"links\": [\n" +
                    " ],\n" +
                    " \"drawable\": \"hugs\",\n" +
                    " \"optionId\": 10055\n" +
                    " }\n" +
                    " ]\n" +
                    " },\n" +
                    " \"334\": {\n" +
                    " \"initialString\": \"Stress triggers a 'fight' or 'flight' response that tenses up the body. Stretching releases thus tension and so helps manage stress. " +
                    "\tHere are some great stretching exercises for you.\",\n" +
                    " \"optionsList\": [\n" +
                    " {\n" +
                    " \"name\": \"Full Body Stretch\",\n" +
                    " \"description\": \"If you're in need of a five-minute full body stretch, then this video is for you!####This routine has 14 stretches, held for 20 second each, that will loosen your major muscle groups from head to toe.\",\n" +
                    " \"links\": [\n" +
                    " \"2L2lnxIcNmo\"\n" +
                    " ],\n" +
                    " \"drawable\": \"fullbody\",\n" +
                    " \"optionId\": 10060\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Shoulder Stretches\",\n" +
                    " \"description\": \"The stresses of your everyday activities can put a lot of strain on our shoulders making them stiff and sore.####Here are some excellent stretches to loosen them.\",\n" +
                    " \"links\": [\n" +
                    " \"wnlcuZ0mJSU\"\n" +
                    " ],\n" +
                    " \"drawable\": \"shoulder\",\n" +
                    " \"optionId\": 10061\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Desk Yoga\",\n" +
                    " \"description\": \"Yoga at your desk is perfect for anybody who spends much time working at a computer or in a cubicle.####This sequence is ideal for those who want to sneak in a quick yoga break or for those who are in healing and want to practice a little bit of opening with the support of a chair.####Practice a little energetic hygiene and deep breathing! Open your heart, your shoulders and relieve tension!\",\n" +
                    " \"links\": [\n" +
                    " \"tAUf7aajBWE\"\n" +
                    " ],\n" +
                    " \"drawable\": \"deskyoga\",\n" +
                    " \"optionId\": 10062\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Neck Exercises\",\n" +
                    " \"description\": \"Here are some simple stretches for relieving neck stiffness and pain.####Remember to be very careful with neck stretching exercises. Rotation, side bending, flexion, and extension stretching will help loosen your neck muscles.\",\n" +
                    " \"links\": [\n" +
                    " \"2NOsE-VPpkE\"\n" +
                    " ],\n" +
                    " \"drawable\": \"neck\",\n" +
                    " \"optionId\": 10063\n" +
                    " },\n" +
                    " {\n" +
                    " \"name\": \"Back Stretches\",\n" +
                    " \"description\": \"Back pain is an all too common occurrence for a lot of people, especially given the increasing amount of time we spend sitting each day.####The potential causes of this discomfort can include an acute injury, muscle weakness and muscle tightness.####The best way to prevent back pain is to ensure your back muscles are strong and flexible.\",\n" +
                    " \"links\": [\n" +
                    " \"e8TBhV157wQ\"\n" +
                    " ],\n" +
                    " \"drawable\": \"backstretch\",\n" +
                    " \"optionId\": 10064\n" +
                    " }\n" +
                    " ]\n" +
                    " }\n" +
                    "}");
            // Stored only after the whole literal has parsed, so the map never holds partial
            // content. Readers of the stored object must handle a few facts. Link arrays hold
            // short identifier strings and are empty in every "360" entry, so zero links is a
            // valid case. Identifiers and drawable names repeat across entries: "fullbody" appears
            // under both "315" and "334", and "VFFQh3nj0KY" appears in several options. Group
            // sizes differ too: "315" has seven entries, "320" has six and the rest have five.
            responseMap.put("en", jsonEn);
        } catch (Exception e) {
            // The exception is printed and swallowed, with nothing rethrown or returned. A
            // previously stored "en" object stays in place, and on a first call the key stays
            // absent. Callers must therefore treat a missing "en" entry as the only sign of
            // failure.
            e.printStackTrace();
        }

    }
}
