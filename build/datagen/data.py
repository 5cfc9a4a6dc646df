# Source of the bundled exercise data. Usage: python3 build/datagen/data.py src/main/res <out-folder>; writes the
# translation files res/xml/generated_exercise_database_*.xml and <out-folder>/data.tsv for DefaultDataGenerator (README).
# key, type, category, names(en, es, de, it, fr, sv, ko), info: equipment, bodyweight, bwfactor, unilateral, isometric, primary, secondary
LANGS = ["en", "es", "de", "it", "fr", "se", "ko"]
CATEGORIES = [
 ("chest", ["Chest", "Pecho", "Brust", "Petto", "Pectoraux", "Bröst", "가슴"]),
 ("back", ["Back", "Espalda", "Rücken", "Schiena", "Dos", "Rygg", "등"]),
 ("legs", ["Legs", "Piernas", "Beine", "Gambe", "Jambes", "Ben", "하체"]),
 ("shoulders", ["Shoulders", "Hombros", "Schultern", "Spalle", "Épaules", "Axlar", "어깨"]),
 ("arms", ["Arms", "Brazos", "Arme", "Braccia", "Bras", "Armar", "팔"]),
 ("core", ["Core", "Abdomen", "Rumpf", "Addome", "Gainage", "Bål", "코어"]),
 ("cardio", ["Cardio", "Cardio", "Ausdauer", "Cardio", "Cardio", "Kondition", "유산소"]),
]
EXERCISES = [
 ("bench_press", "Strength", "chest", ["Bench press", "Press de banca", "Bankdrücken", "Panca piana", "Développé couché", "Bänkpress", "벤치 프레스"], ("barbell,bench", False, 0.0, False, False, "chest", "triceps,delt_front")),
 ("cable_crossovers", "Strength", "chest", ["Cable crossovers", "Cruce de poleas", "Kabelzug-Crossover", "Croci ai cavi", "Écarté à la poulie", "Kabelflyes", "케이블 크로스오버"], ("cable", False, 0.0, False, False, "chest", "delt_front")),
 ("push_ups", "OnlyBodyweight", "chest", ["Push-ups", "Flexiones", "Liegestütze", "Piegamenti", "Pompes", "Armhävningar", "푸시업"], ("", True, 0.64, False, False, "chest", "triceps,delt_front")),
 ("dips", "Bodyweight", "chest", ["Dips", "Fondos", "Dips", "Dip", "Dips", "Dips", "딥스"], ("dip bars", True, 0.95, False, False, "chest,triceps", "delt_front")),
 ("assisted_dips", "Assisted", "chest", ["Assisted dips", "Fondos asistidos", "Unterstützte Dips", "Dip assistiti", "Dips assistés", "Assisterade dips", "어시스트 딥스"], ("machine", True, 0.95, False, False, "chest,triceps", "delt_front")),
 ("dumbbell_row", "Strength", "back", ["Dumbbell row", "Remo con mancuerna", "Kurzhantelrudern", "Rematore con manubrio", "Rowing haltère", "Hantelrodd", "덤벨 로우"], ("dumbbell,bench", False, 0.0, True, False, "lats,back_upper", "biceps")),
 ("deadlift", "Strength", "back", ["Deadlift", "Peso muerto", "Kreuzheben", "Stacco da terra", "Soulevé de terre", "Marklyft", "데드리프트"], ("barbell", False, 0.0, False, False, "back_lower,glutes,hamstrings", "forearms")),
 ("pull_up", "Bodyweight", "back", ["Pull-up", "Dominada", "Klimmzug", "Trazioni", "Traction", "Räckhäng", "풀업"], ("pull-up bar", True, 1.0, False, False, "lats", "biceps")),
 ("chin_up", "Bodyweight", "back", ["Chin-up", "Dominada supina", "Klimmzug im Untergriff", "Trazioni supine", "Traction en supination", "Chins", "친업"], ("pull-up bar", True, 1.0, False, False, "lats,biceps", "")),
 ("assisted_chinup", "Assisted", "back", ["Assisted chin-up", "Dominada supina asistida", "Unterstützter Klimmzug", "Trazioni supine assistite", "Traction assistée", "Assisterade chins", "어시스트 친업"], ("machine", True, 1.0, False, False, "lats,biceps", "")),
 ("squat", "Strength", "legs", ["Squat", "Sentadilla", "Kniebeuge", "Squat", "Squat", "Knäböj", "스쿼트"], ("barbell,rack", False, 0.0, False, False, "quads", "glutes,abs")),
 ("bw_squat", "OnlyBodyweight", "legs", ["Bodyweight squat", "Sentadilla sin peso", "Kniebeuge ohne Gewicht", "Squat a corpo libero", "Squat au poids du corps", "Knäböj utan vikt", "맨몸 스쿼트"], ("", True, 0.7, False, False, "quads", "glutes")),
 ("wall_sits", "bodyWeightAndDuration", "legs", ["Wall sit", "Sentadilla isométrica en pared", "Wandsitzen", "Wall sit", "Chaise", "Väggsittande", "월 싯"], ("", True, 0.7, False, True, "quads", "")),
 ("overhead_press", "Strength", "shoulders", ["Overhead press", "Press militar", "Schulterdrücken", "Lento avanti", "Développé militaire", "Militärpress", "오버헤드 프레스"], ("barbell", False, 0.0, False, False, "delt_front", "triceps")),
 ("biceps_curl", "Strength", "arms", ["Biceps curl", "Curl de bíceps", "Bizepscurl", "Curl per bicipiti", "Curl biceps", "Bicepscurl", "바이셉스 컬"], ("dumbbell", False, 0.0, False, False, "biceps", "forearms")),
 ("front_plank", "bodyWeightAndDuration", "core", ["Front plank", "Plancha frontal", "Unterarmstütz", "Plank", "Planche", "Plankan", "플랭크"], ("", True, 0.6, False, True, "abs", "delt_front")),
 ("weighted_plank", "WeightAndDuration", "core", ["Weighted plank", "Plancha con peso", "Unterarmstütz mit Gewicht", "Plank con sovraccarico", "Planche lestée", "Plankan med vikt", "중량 플랭크"], ("weight plate", True, 0.6, False, True, "abs", "delt_front")),
 ("category_stretching", "Other", "core", ["Stretching", "Estiramientos", "Dehnen", "Stretching", "Étirements", "Stretching", "스트레칭"], ("", False, 0.0, False, False, "", "")),
 ("running", "Cardio", "cardio", ["Running", "Correr", "Laufen", "Corsa", "Course à pied", "Löpning", "달리기"], ("", False, 0.0, False, False, "quads,calves", "")),
 ("stationary_bike", "Cardio", "cardio", ["Stationary bike", "Bicicleta estática", "Ergometer", "Cyclette", "Vélo d'appartement", "Motionscykel", "실내 자전거"], ("stationary bike", False, 0.0, False, False, "quads", "")),
]
ROUTINES = [
 ("full_body", ["Full body", "Cuerpo completo", "Ganzkörper", "Total body", "Corps entier", "Helkropp", "전신 운동"], ["bench_press", "squat", "dumbbell_row"]),
]
from xml.sax.saxutils import escape
import sys, os
res = sys.argv[1]; out = sys.argv[2]
os.makedirs(res + "/xml", exist_ok=True)
for i, lang in enumerate(LANGS):
    rows = []
    for k, names in CATEGORIES: rows.append(("exercise_category__" + k, names[i]))
    for k, t, c, names, info in EXERCISES: rows.append(("exercise__" + k, names[i]))
    for k, names, ex in ROUTINES: rows.append(("routine__" + k, names[i]))
    with open(f"{res}/xml/generated_exercise_database_{lang}.xml", "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for k, v in rows: f.write(f'    <string name="{k}">{escape(v)}</string>\n')
        f.write('</resources>\n')
with open(out + "/data.tsv", "w") as f:
    for k, names in CATEGORIES: f.write("\t".join(["C", k, names[0]]) + "\n")
    for k, t, c, names, (eq, bw, bwf, uni, iso, pr, se) in EXERCISES:
        # info keys name the strings that show them: "muscle__chest", "equipment__dip_bars"
        keys = lambda prefix, words: ",".join(prefix + w.replace(" ", "_").replace("-", "_") for w in words.split(",") if w)
        eq, pr, se = keys("equipment__", eq), keys("muscle__", pr), keys("muscle__", se)
        f.write("\t".join(["E", k, names[0], t, c, eq, str(bw).lower(), str(bwf), str(uni).lower(), str(iso).lower(), pr, se]) + "\n")
    for k, names, ex in ROUTINES: f.write("\t".join(["R", k, names[0], ",".join(ex)]) + "\n")
