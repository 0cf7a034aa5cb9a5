/*
 * Holds a fixed catalog of recommended channels, grouped under section headers, and fills in each
 * channel's details from a repository on demand. A static initializer builds one shared list of
 * ToFollowVO entries through ChannelFactory: headers carry only a description, and channels carry
 * a description and permalink. loadChannelDetails picks the entries that still lack details and
 * starts a repository request for each, and fillChannelDetails copies the returned channel data
 * into the shared entry in place. getFriendsToFollow exposes only entries that have a title, so a
 * channel appears there only after its details have arrived.
 */
package app.featured;

import android.util.Log;

import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.ToFollowVO;
import com.evnelor.core.repository.ChannelsRepository;
import com.evnelor.core.repository.IFeaturedChannelsRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.analytics.Analytics;

import io.reactivex.Observable;

/**
 * The list and the loaded flag are static, so every instance reads and updates the same catalog.
 */
public class FeaturedChannels implements IFeaturedChannelsRepository {
    /**
     * Used only by fillChannelDetails to look up a channel by its permalink.
     */
    public final ChannelsRepository channelsRepository;

    public FeaturedChannels(ChannelsRepository channelsRepository) {
        this.channelsRepository = channelsRepository;
    }

    /**
     * Static builders for catalog entries; whether an entry is a header or a channel is decided
     * only by which fields end up null.
     */
    public static abstract class ChannelFactory {
        /**
         * Sets only the description, so title and permalink stay null. As a result needsDetails
         * and hasTitle are both false, and a header is never fetched and never returned by
         * getFriendsToFollow.
         */
        public static ToFollowVO header(String text) {
            ToFollowVO header = new ToFollowVO();
            header.description = text;
            return header;
        }

        /**
         * Leaves the title null, which both makes the entry eligible for fetching and hides it
         * from getFriendsToFollow until a fetch sets the title.
         */
        public static ToFollowVO channel(String description, String permalink) {
            return channelWithTitle(null, description, permalink);
        }

        /**
         * Passes Integer.MIN_VALUE as the avatar resource id, so every entry built through channel
         * or channelWithTitle carries that value. A non-null title here makes the entry visible in
         * getFriendsToFollow at once and excludes it from fetching.
         */
        public static ToFollowVO channelWithTitle(String title, String description, String permalink) {
            return build(title, description, permalink, Integer.MIN_VALUE);
        }


        /**
         * Single place where all four fields are assigned; the other factory methods all end here,
         * apart from header.
         */
        public static ToFollowVO build(String title, String description, String permalink, int avatarResId) {
            ToFollowVO tfVo = new ToFollowVO();
            tfVo.title = title;
            tfVo.description = description;
            tfVo.permalink = permalink;
            tfVo.avatarResId = avatarResId;
            return tfVo;
        }
    }


    /**
     * A raw List of ToFollowVO, which is why the stream and filter callbacks below cast each
     * element. Its order, set by the static block, is the display order: each header is followed
     * by the channels of its section.
     */
    public static List channels = new ArrayList();
    /**
     * Gates loadChannelDetails. It starts false and becomes true through setLoaded in the first
     * successful fetch callback.
     */
    public static boolean loaded = false;

    /**
     * Returns the value it was given, for use inside expressions.
     */
    public static boolean setLoaded(boolean value) {
        loaded = value;
        return loaded;
    }

    /**
     * Requests details for every entry that still needs them and logs how many requests it
     * started.
     */
    public void loadChannelDetails() {
        // Once any single fetch has succeeded, later calls do nothing, even if other entries are
        // still missing their details.
        if (!loaded) {
            // count() runs after doOnNext has started each request, so the logged number counts
            // requests started, not requests that succeeded. For example, with 80 channels and no
            // titles yet, the log reads "Updated 80 channels", whatever the later responses turn
            // out to be.
            Observable.fromIterable(channels)
                    .filter(it -> needsDetails((ToFollowVO) it))
                    .doOnNext(needsDetails -> fillChannelDetails((ToFollowVO) needsDetails))
                    .count()
                    .subscribe(updated -> logUpdatedCount((Long) updated));
        }

    }

    /**
     * True only for a channel entry that has not been filled yet. Headers fail the permalink test,
     * and filled entries fail the title and avatar tests, so repeated loads skip them.
     */
    public static boolean needsDetails(ToFollowVO tf) {
        return tf.permalink != null && tf.avatarVersions == null && tf.title == null;
    }

    /**
     * Logs the started-request count at error level under this class name.
     */
    public static void logUpdatedCount(Long updated) {
        Log.e(FeaturedChannels.class.getName(), "Updated " + updated + " channels");
    }

    /**
     * The visibility test used by getFriendsToFollow; a title is set only at creation or by a
     * successful fetch.
     */
    public static boolean hasTitle(ToFollowVO tf) {
        return tf.title != null;
    }

    /**
     * Ignores query and page and emits the whole current list of titled entries as a single item.
     */
    @Override
    public Observable getFriendsToFollow(String query, int page) {
        // The filtered list is a new list built at call time, but its elements are the same shared
        // objects that later fetches may still change.
        return Observable.just(channels.stream().filter(it -> hasTitle((ToFollowVO) it)).collect(Collectors.toList()));
    }

    /**
     * Starts an asynchronous lookup by permalink and writes the result into the given entry; the
     * method itself returns before the result arrives.
     */
    public final void fillChannelDetails(ToFollowVO toFollow) {
        // The entry is modified in place, so any list earlier returned by getFriendsToFollow that
        // holds this object sees the new values.
        channelsRepository.getChannel(toFollow.permalink).subscribe(new ErrorHandlingObserver<ChannelVO>() {
            @Override
            public void onNext(ChannelVO channel) {
                // Setting the title is what makes the entry pass hasTitle and fail needsDetails
                // from now on.
                toFollow.title = channel.title;
                toFollow.avatarVersions = channel.avatarVersions;
                toFollow.followersCount = channel.followersCount;
                toFollow.followingCount = channel.followingCount;
                // The view count and follow flag come from ChannelVO methods, while the other
                // values are copied straight from its fields.
                toFollow.viewsCount = channel.getViewsCount();
                toFollow.followFlag = channel.iFollowHim();
                toFollow.id = channel.id;
                // Set on each successful response; the first one is enough to turn later
                // loadChannelDetails calls into no-ops.
                setLoaded(true);
            }

            // Service errors are only reported to Analytics. The entry keeps a null title, so it
            // stays hidden and remains eligible for a later load while loaded is still false.
            @Override
            public void onServiceException(CoubException.Service serviceException) {
                Analytics.d("getChannel", serviceException);
            }
        });
    }

    static {
        // Runs once when the class is loaded. Each header starts a section, and the channel
        // entries after it belong to that section until the next header.
        channels.add(ChannelFactory.header("Best channels"));
        // Channel entries carry only the local description and the permalink; the title, avatar
        // and counts come from the repository.
        channels.add(ChannelFactory.channel("Follow this channel for the day's best coub, every day.",
                "oftheday"));
        channels.add(ChannelFactory.channel("Probably the best intro to Coub. A huge amount of the very best coubs, picked by our editors.",
                "royal.coubs"));
        channels.add(ChannelFactory.channel("What happens if you put Breaking Bad and Star Wars in the same coub? You've got yourself a Hybrid. See how the experts do it.",
                "hybridsss"));
        channels.add(ChannelFactory.channel("This one's for the gamers. " ,
                "gl.hf.gg.wp"));
        channels.add(ChannelFactory.channel("This is where all the cats hang out. Follow for a timeline filled with cuteness.",
                "purrpurr"));
        channels.add(ChannelFactory.channel("Audio-visual synchronicity.",
                "goodtiming"));
        channels.add(ChannelFactory.channel("Moments worth keeping, from the brand new to the classic.",
                "moviemoments"));
        channels.add(ChannelFactory.channel("When the music changes with every loop, it's what we call a Radio Coub. Seeing is believing.",
                "radiocoubs"));
        channels.add(ChannelFactory.channel("Digital corruption and analog filth. Glitch art, VHS loops and more.",
                "vhs.glitch"));
        channels.add(ChannelFactory.channel("Comedies and Dramas. New and Old. May Contain Spoilers. You Have Been Warned.",
                "tvseries"));
        channels.add(ChannelFactory.channel("Fails in the key of Wasted",
                "wasted-fails"));
        channels.add(ChannelFactory.channel("Vivid, cinematic, seamless loops, worthy of contemplation.",
                "cinemagraphs"));
        channels.add(ChannelFactory.channel("Conversations that go on and on and on.",
                "saywhatagain"));
        channels.add(ChannelFactory.channel("Zero F***s Given.",
                "likeaboss"));
        channels.add(ChannelFactory.channel("Maximum bad luck.",
                "coubfail"));
        // The second section header. Like every header, it has a null permalink, so it is never
        // fetched.
        channels.add(ChannelFactory.header("Movies & Series"));
        channels.add(ChannelFactory.channel("Brace Yourself Winter is Coming.",
                "ofthrones"));
        channels.add(ChannelFactory.channel("Marvel Universe Coubs.",
                "marvel.universe"));
        channels.add(ChannelFactory.channel("May the Force Be With You.",
                "star.wars"));
        channels.add(ChannelFactory.channel("The Walking Dead Fan Coubs.",
                "walkersdead"));
        channels.add(ChannelFactory.channel("Batman, Superman, Lex Luthor, Wonder Woman, Joker, The Flash, Suicide Squad, Catwoman, Arrow and others.",
                "dc.universe"));
        channels.add(ChannelFactory.channel("It's Not Who I Am Underneath, But What I Do That Defines Me.",
                "iam.batman"));
        channels.add(ChannelFactory.channel("Twin Peaks Fan Coubs.",
                "twin.peaks"));
        channels.add(ChannelFactory.channel("The Truth Is Out There",
                "the.x.files"));
        channels.add(ChannelFactory.header("Music"));
        channels.add(ChannelFactory.channel("Using Coub as a sampler. Thick basslines, ideal choruses, rhythms to lose yourself in.",
                "musicloops"));
        channels.add(ChannelFactory.channel("All that scratchin' is makin' me itch",
                "dyalikescratching"));
        channels.add(ChannelFactory.channel("Boomboxes, turntables, instruments, playing the tracks of your choice.",
                "musicbox"));
        // An empty description is stored as given; only a fetch can supply text that would appear
        // with this entry.
        channels.add(ChannelFactory.channel("",
                "musikmachines"));
        channels.add(ChannelFactory.header("Sports"));
        channels.add(ChannelFactory.channel("HOT HOT WHEELS!",
                "automoto"));
        channels.add(ChannelFactory.channel("Lords of the boards, parkour-freaks, thrill-seekers.",
                "extremesports"));
        channels.add(ChannelFactory.channel("Sports memes, plus the best goals, dunks, dives and more.",
                "justsports"));
        channels.add(ChannelFactory.header("Cartoons & Animations"));
        // The permalink is passed to the repository unchanged, whatever its form.
        channels.add(ChannelFactory.channel("I am Sample_Creator_One on Ifunny, please republish my coubs if you like them! I post all of them on Ifunny Feature Count - 7",
                "77c7d9556eb95e6c5615ec46f548cfd0"));
        channels.add(ChannelFactory.channel("I am SampleCreatorTwo from iFunny. Follow this account for early access to my content.",
                "95aac1767b27759cdc1ae12f4c64d8c9"));
        channels.add(ChannelFactory.channel("If you like RnS, you've come to the right place.",
                "6ca12f92f4961ef9cb010f2de68a5d4d"));
        channels.add(ChannelFactory.channel("This is a channel for animators who make coubs with their original work.",
                "animators"));
        channels.add(ChannelFactory.channel("Liberated shapes and colors. Full-screen recommended.",
                "abstraction"));
        channels.add(ChannelFactory.channel("Dependence ( \u0361\u00b0 \u035c\u0296 \u0361\u00b0)",
                "devilcoubs"));
        channels.add(ChannelFactory.channel("8-bit and more.",
                "pixelart"));
        channels.add(ChannelFactory.channel("Take some Simpsons, a pinch of Disney and heaps of Adventure Time.",
                "cartoooons"));
        channels.add(ChannelFactory.channel("\uff08\u2312\u25bd\u2312\uff09",
                "onbehalfofthemoon"));
        channels.add(ChannelFactory.channel("The best in animation, classic and contemporary.",
                "animation"));
        channels.add(ChannelFactory.header("Animals & Nature"));
        channels.add(ChannelFactory.channel("The internet was made for cute animals.",
                "awwwwwww"));
        channels.add(ChannelFactory.channel("#birds #owls #birdwatcher",
                "birdwatcher"));
        channels.add(ChannelFactory.channel("#pigs of any kind",
                "amazingpigs"));
        channels.add(ChannelFactory.channel("#goat edition #animal cover",
                "animal.cover"));
        channels.add(ChannelFactory.channel("Nature in all its delicate, wild and brutal awesomeness.",
                "planetearthisfine"));
        channels.add(ChannelFactory.channel("The planet is fine. The people are f#cked.",
                "thesecret"));
        channels.add(ChannelFactory.channel("Accelerated vision.",
                "timelapse"));
        channels.add(ChannelFactory.channel("The Final Frontier",
                "spacetravel"));
        channels.add(ChannelFactory.channel("Through the Thorns to the Stars, Теперь мы в VK Подписывайтесь !",
                "coubspace"));
        // The last section, which runs to the end of the static block.
        channels.add(ChannelFactory.header("Other Awesome channels"));
        channels.add(ChannelFactory.channel("Just plain stoopid. Just plain fresh! Stoopid Fresh! Classic Hip Hop, Skateboarding, Dope Moves",
                "stupid.fresh"));
        channels.add(ChannelFactory.channel("This is a channel for coubs less than one second. It can be reverse looped too. The sound can be nice or not.",
                "micro.coubs"));
        channels.add(ChannelFactory.channel("Coubs that communicate. For use in online debates and discussions.",
                "messages"));
        channels.add(ChannelFactory.channel("Getting down to business.",
                "workworkworkworkwork"));
        channels.add(ChannelFactory.channel("Emotional content. Introverts welcome.",
                "mood.swing"));
        channels.add(ChannelFactory.channel("sleeping vicariously",
                "dormouse"));
        channels.add(ChannelFactory.channel("You're in the weird part of the internet again.",
                "whatthefuck"));
        channels.add(ChannelFactory.channel("Your nightmares live here.",
                "rockyhorror"));
        channels.add(ChannelFactory.channel("all that's fit for print",
                "papersplease"));
        channels.add(ChannelFactory.channel("Please follow and tag your submissions \"#so bad it's good\".",
                "so.bad.its.good"));
        channels.add(ChannelFactory.channel("Black and white and gorgeous.",
                "shadesofgrey"));
        channels.add(ChannelFactory.channel("#Horror #Zombies",
                "zombiepoch"));
        channels.add(ChannelFactory.channel("Relationship SimpleStatus: It's Complicated",
                "romanticcollection"));
        channels.add(ChannelFactory.channel("Is it a photo? Is it a film? It's somewhere in between.",
                "livingphotos"));
        channels.add(ChannelFactory.channel("I maked these.",
                "doubleoughtspool"));
        channels.add(ChannelFactory.channel("Intelligent Moscow Radiostation help@radio.example",
                "radio100.1fm"));
        channels.add(ChannelFactory.channel("Abstract \u2777 all days",
                "abstractday"));
        channels.add(ChannelFactory.channel("I reject your reality and substitute my own.",
                "geekuniverse"));
        channels.add(ChannelFactory.channel("pain , suffering and brutality",
                "x-ray-channel"));
        channels.add(ChannelFactory.channel("Om nom nom",
                "foodporn"));
        channels.add(ChannelFactory.channel("Peculiar and pretty objects",
                "theworldofstuff"));
        channels.add(ChannelFactory.channel("Spherical & Lyrical",
                "bubblesballsballoons"));
        channels.add(ChannelFactory.channel("Come on in, admission's free.",
                "artbasel"));
        channels.add(ChannelFactory.channel("Logos, brands, ads. Not necessarily endorsements.",
                "brandsandproducts"));
        channels.add(ChannelFactory.channel("I know kung fu. Shootouts, chases, and bar brawls.",
                "actionscenes"));
        channels.add(ChannelFactory.channel("It's an obsession, basically",
                "celebrities"));
        channels.add(ChannelFactory.channel("Take a look around you. Things aren't as boring as you think.",
                "everydaylife"));
        channels.add(ChannelFactory.channel("Sleigh-beels. Mistletoe. Drunk Santa. That kind of thing.",
                "christmas"));
        channels.add(ChannelFactory.channel("A tribute to Coub's motherland!",
                "motherrussia"));
        channels.add(ChannelFactory.channel("Looks like the weekend is here.",
                "dancefloor"));
        channels.add(ChannelFactory.channel("Human misfortune filmed by pitiless robots.",
                "dashcams"));
        channels.add(ChannelFactory.channel("Famous monologues appearing in unexpected places",
                "unknowntrack"));
        channels.add(ChannelFactory.channel("Best motion graphics ideas. Cutted & looped.",
                "motiongraphics"));
        channels.add(ChannelFactory.channel("The journey matters more than the destination.",
                "roadtrip"));
        channels.add(ChannelFactory.channel("a bear on your ear",
                "amateur.singers"));
        // The final entry; the list holds nothing else unless other code adds to the public static
        // field.
        channels.add(ChannelFactory.channel("#ahhahaha #laughter",
                "ahhahaha"));
    }
}
