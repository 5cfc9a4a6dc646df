/*
 * Renders a testimonial block: a centered header with a heading, a row of five stars and rating
 * lines, followed by a vertical stack of review cards. Testimonials is the only public entry
 * point; it lays out TestimonialHeader above TestimonialItems in one left-aligned Column. The
 * review texts are not loaded from string resources. localizedReviews returns a hardcoded list
 * chosen by the value of Language.detectDeviceLanguage(), and each string becomes one card. The
 * composables share no state, and nothing is remembered between recompositions.
 */
package app.paywall

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.exercisedb.Language
import sp.repcount.R

@Composable
fun Testimonials(modifier: Modifier = Modifier) {
    // The caller's modifier is applied only to this outer Column. The header and items build their
    // own modifiers, so padding or width set by the caller wraps the whole block.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
    ) {
        TestimonialHeader()
        TestimonialItems()
    }
}

@Composable
private fun TestimonialHeader() {
    val star = "⭐"
    // fillMaxWidth is needed for CenterHorizontally to have an effect. Without it, the header
    // Column would shrink to its widest text inside the Start-aligned parent, and the header would
    // not be centered across the screen.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = 16.dp, bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.testimonials__what_our_users_say),
            style = MaterialTheme.typography.headlineSmall
        )
        // The five-star row is built by concatenating the emoji five times. It is always shown at
        // full rating and does not depend on any data.
        Text(
            star + star + star + star + star,
            Modifier.padding(bottom = 3.dp, top = 3.dp),
        )
        Text(stringResource(R.string.testimonials__thousands_of_ratings))
        // The average is passed as a literal format argument to the testimonial_average string
        // resource, so changing the shown figure means editing this argument rather than the
        // resource.
        Text(stringResource(R.string.testimonial_average, "4.8"))
    }
}

@Composable()
private fun TestimonialItems() {
    val star = "⭐"
    
    // localizedReviews is called directly in the composable without remember. On each
    // recomposition, the language is detected again and a new list is built.
    val items = localizedReviews()
    
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The spacing between cards comes from spacedBy(8.dp) on this inner Column. The outer
        // Column uses Arrangement.Top and adds no gaps of its own.
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each string in the list produces one Card, in list order. If the list were empty,
            // the Column would render nothing below the header.
            items.forEach { review ->
                Card {
                    Column(Modifier.padding(8.dp), horizontalAlignment = Alignment.Start) {
                        Text(star + star + star + star + star)
                        // Each review is wrapped in literal double quotes here, so the stored
                        // strings must not carry their own quotes.
                        Text("\"" + review + "\"")
                    }
                }
            }
        }
    }
}

/**
 * The when is used as an expression with no else branch. It therefore has to cover every Language
 * case, and adding a new Language value requires a new list here before the code compiles. List
 * sizes differ by language: en has 7, fr 6, it 6, de 5, sv 6, es 4 and ko 4.
 */
private fun localizedReviews(): List<String> {
    return when (Language.detectDeviceLanguage()) {
        Language.en -> listOf(
            "This app does it all. Easy to use, analytics, notes for each set. No more books for me",
            "What can I say except this app has changed my gym experience",
            "Awesome! This app has hall the features you will need. Love the way stats are displayed",
            "I've used this app to track every workout for a number of years nand I can't recommend it enough. The history and records makes progressive overload much easier to track",
            "This app is worth every penny. The data you can collect and view from it is perfect for tracking progress and the app as a whole is easy to use.",
            "Been using RepCount since 2016. Easy to use. Every update makes it even better!",
            "Been using this app since Jan 2014 and still absolutely love it!",
        )

        // Only the first two French entries are in French. The remaining four are the same English
        // strings used in the en list.
        Language.fr -> listOf(
            "Très facile à prendre en main et très efficace. Possibilités de personnalisation accrue en permettant de rajouter ses propres exercices et/ou modifier ceux déjà présents. Très pratique pour suivre vos performances et progressez sans se prendre la tête Je recommande fortement !",
            "C’est vraiment parfait comme appli. Ni trop ni pas assez 💪",
            "I've used this app to track every workout for a number of years nand I can't recommend it enough. The history and records makes progressive overload much easier to track",
            "This app is worth every penny. The data you can collect and view from it is perfect for tracking progress and the app as a whole is easy to use.",
            "Been using RepCount since 2016. Easy to use. Every update makes it even better!",
            "Been using this app since Jan 2014 and still absolutely love it!",
        )

        // Only the first Italian entry is in Italian. It is followed by five English reviews
        // reused from the en list.
        Language.it -> listOf(
            "Uso quest applicazione da parecchi anni. Sempre ben aggiornata e su instagram lo sviluppatore risponde molto volentieri.",
            "This app does it all. Easy to use, analytics, notes for each set. No more books for me",
            "What can I say except this app has changed my gym experience",
            "Awesome! This app has hall the features you will need. Love the way stats are displayed",
            "I've used this app to track every workout for a number of years nand I can't recommend it enough. The history and records makes progressive overload much easier to track",
            "This app is worth every penny. The data you can collect and view from it is perfect for tracking progress and the app as a whole is easy to use.",
        )

        Language.de -> listOf(
            "Kein unnötiger Schnickschnack. Einfach nur eine App mit der man seinen Fortschritt auf simple Art und Weise tracken kann! Das Pro Upgrade ist günstig und mehr als nur bezahlbar im Vergleich zur Konkurrenz.",
            "Ein besseres Trainingstagebuch gibt es nicht! Man kann eigene Workouts erstellen, Statistiken einsehen und sieht immer wie viele Wdh und Sätze man mit welchem Gewicht beim letzten Mal gemacht hat :)",
            "Der Titel sagt es: Die App tut das was sie soll sehr einfach und mit elegantem Interface. Es werden laufend Verbesserungen vorgenommen und auch sinnvolle Features ergänzt ohne, dass die Übersichtlichkeit der App darunter leidet. So soll es sein!",
            "Besser geht es nicht, genau das was ich gesucht hab. Eine einfach App, man kann selber Übungen und Kategorien erstellen und sie dann aufzeichnen. Das alleine hat mich schon überzeugt das PRO Update zu kaufen, jetzt kann ich alle Statistiken einsehen und es hilft mir wirklich mein Training zu verbessern.",
            "App erfüllt genau den Zweck, den ich mir erhofft habe. Logging des Trainings ist intuitiv und einfach. Erstellung von Plänen funktioniert ebenfalls einwandfrei. Vielen Dank!",
        )

        Language.sv -> listOf(
            "Riktigt bra! Enkel, och rakt på! Går snabbt att lägga in tränings-data efter träning, samt suverän överblick av statistik!",
            "Finns bara ett problem .... Och det är att den inte funnits längre. Helt oslagbart att ha flera års statistik i en otroligt clean design",
            "Riktigt bra app för gymmet som inte är rörigt som många andra träningsappar! Köpte premium direkt! 👌",
            "Bra, enkel och lättöverskådlig träningsapp. Lätt att lägga till egna övningar mm. Använt i snart fem år",
            "Har haft den i många år och är supernöjd med den!!! Rekommenderas...",
            "Det går enkelt och framför allt snabbt att logga övningar och set. Lätt värd pengarna! Bra uppföljning av historik och pb. Vid frågor får man sjukt snabb respons på både mail och instagram.",
        )

        Language.es -> listOf(
            "Estoy muy contento porque es justamente lo que necesito",
            "Todo simple y justo lo que uno necesita para hacer diario de su entrenamiento, con herramientas de estadística",
            "Excelente, fácil de usar, 100% recomendada!",
            "Esta muy buena vale la pena porque te deja crear tus entrenos,y te muestra tu progreso en todos los ejercicios",
        )

        // trimIndent removes the shared leading indentation and the blank first and last lines of
        // this raw string. The result is four lines joined by newlines, which matches the explicit
        // \n line breaks used in the next entry.
        Language.ko -> listOf(
            """
                운동을 좋아해서 운동일지를 작성해보려고 수많은 앱을 사용해 보았습니다.
                불필요한기능들이 많고 복잡했습니다.
                그런 문제를 한번에 해결해준 앱이 REPCOUNT입니다.
                심플하면서도 딱 필요한 기능만 제공하여 군더더기를 없앤 어플입니다.
            """.trimIndent(),
            "이런거 첨 써봄\n근데 진짜 찾던 어플임\n유료되면 돈 주고 사용함 ㄹㅇ",
            "넘 좋음 딱 찾던 운동 기록 어플",
            "정말 좋다 최고에요"
        )
    }
}
